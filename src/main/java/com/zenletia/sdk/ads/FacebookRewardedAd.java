/*
 * Loads a rewarded video through the Facebook ads SDK and wraps it as an ad instance once it has
 * loaded. The static load method builds the SDK ad from the item's host activity and config extra.
 * One listener then routes the SDK events: the first load result goes to the callback, while later
 * clicks, impressions, closing, completion and show-time errors are passed to the wrapper. onStart
 * shows the video at most once per instance until a show-time error resets it, and onDestroy
 * releases the SDK ad.
 */
package com.zenletia.sdk.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.ads.video.BaseVideoAd;

/*__ Video ad support for Facebook's channel __*/
public class FacebookRewardedAd extends BaseVideoAd {
  private static final ZenletiaLogger log = new ZenletiaLogger("FacebookVideoAd");
  private RewardedVideoAd rewardedAd;
  /**
   * Set on the first show() call; it blocks repeat shows and lets the listener tell a show-time
   * error from a load error.
   */
  private boolean shown;

  private FacebookRewardedAd(AdItem item, RewardedVideoAd rewardedAd) {
    super(item);
    this.rewardedAd = rewardedAd;
  }

  static void load(AdItem item, AdCallback<AdInstance> callback) {
    Activity activity = item.getSource().getHost().getActivity();
    final AdConfig config = item.getConfig();
    // The config extra is passed as the SDK placement id.
    RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity, config.getExtra());
    rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
      // Stays true until the first load outcome, so the load callback is answered at most once.
      boolean pending = true;
      FacebookRewardedAd loaded = null;

      @Override
      public void onAdLoaded(Ad ad) {
        log.debug("onAdLoaded: " + config);
        pending = false;
        loaded = new FacebookRewardedAd(item, rewardedVideoAd);
        callback.onSuccess(loaded);
      }

      @Override
      public void onAdClicked(Ad ad) {
        log.debug("onAdClicked: " + config);
        if (loaded != null) loaded.click();
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        String errorM = String.format("onError: [%s] %s,%s", config, adError.getErrorCode(), adError.getErrorMessage());
        log.debug(errorM);
        // Before loading ends, an error fails the load callback with code 6. After loading, only
        // an error while shown reaches the instance, and clearing shown lets onStart call show()
        // again. Any other error is just logged.
        if (pending) {
          pending = false;
          AdException exception = new AdException(6, errorM);
          exception.setData(adError.getErrorCode());
          callback.onFailure(exception, errorM);
        } else if (loaded != null && loaded.shown) {
          loaded.shown = false;
          AdException exception = new AdException(6, errorM);
          exception.setData(adError.getErrorCode());
          loaded.fail(exception, errorM);
        }
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        log.debug("onLoggingImpression: " + config);
        if (loaded != null) loaded.markShown();
      }

      @Override
      public void onRewardedVideoClosed() {
        log.debug("onRewardedVideoClosed: " + config);
        if (loaded != null) loaded.close();
      }

      @Override
      public void onRewardedVideoCompleted() {
        log.debug("onRewardedVideoCompleted: " + config);
        // Completion only flags the reward; closing arrives as a separate event that calls
        // close().
        if (loaded != null) loaded.rewarded = true;
      }
    }).build());
  }

  @Override
  protected void onStart() {
    if (shown) return;
    shown = true;
    rewardedAd.show();
  }

  @Override
  protected void onHide() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check makes a second destroy do nothing.
    if (rewardedAd != null) {
      rewardedAd.destroy();
      rewardedAd = null;
    }
  }
}
