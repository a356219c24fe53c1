/*
 * Registers the Facebook ad channel under the id "s_2" and sends interstitial, native, banner and
 * video (rewarded) requests to the matching Facebook ad class's static load. App open requests
 * fail at once.
 */
package com.zenletia.sdk.ads;

import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.ads.AdChannel;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;

/*__ Provide facebook ads */
public class FacebookAdProvider extends AdChannel {
  public FacebookAdProvider() {
    super("s_2");
  }

  @Override
  protected void loadInterstitial(AdItem item, AdCallback<AdInstance> callback) {
    FacebookInterstitialAd.load(item, callback);
  }

  @Override
  protected void loadNative(AdItem item, AdCallback<AdInstance> callback) {
    FacebookNativeAd.load(item, callback);
  }

  @Override
  protected void loadAppOpen(AdItem item, AdCallback<AdInstance> callback) {
    // No Facebook load is attempted: the callback gets error code 11 at once, with the same text
    // as both the exception message and the reason.
    callback.onFailure(new AdException(11, "Facebook channel unsupported app open ad"), "Facebook channel unsupported app open ad");
  }

  @Override
  protected void loadBanner(AdItem item, AdCallback<AdInstance> callback) {
    FacebookBannerAd.load(item, callback);
  }

  @Override
  protected void loadVideo(AdItem item, AdCallback<AdInstance> callback) {
    FacebookRewardedAd.load(item, callback);
  }
}
