/*
 * Loads a Facebook native ad for the item's placement and hands a wrapper to the callback. Click
 * events are forwarded to the wrapper once it exists. Building and binding views is delegated to
 * the inherited renderer adapter, which reads the Facebook object through getNativeAd. Destroying
 * the wrapper destroys the Facebook ad and clears the reference.
 */
package com.zenletia.sdk.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.E.NativeAdBase;

/*__ Native ad support for Facebook channels __*/
public class FacebookNativeAd extends NativeAdBase<NativeAdRenderer> {
  private static final ZenletiaLogger log = new ZenletiaLogger("FacebookNativeAd");
  private NativeAd nativeAd;

  private FacebookNativeAd(AdItem item, NativeAd nativeAd) {
    super(item);
    this.nativeAd = nativeAd;
  }

  static void load(AdItem item, AdCallback<AdInstance> callback) {
    Activity activity = item.getSource().getHost().getActivity();
    final AdConfig config = item.getConfig();
    NativeAd nativeAd = new NativeAd(activity, config.getExtra());
    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
      // Makes sure an error reaches the callback at most once and never after a load has already
      // been reported.
      boolean pending = true;
      FacebookNativeAd loaded;

      @Override
      public void onAdClicked(Ad ad) {
        log.debug("onAdClicked: " + config);
        // A click before onAdLoaded has no wrapper to notify, so it is only logged.
        if (loaded != null) loaded.click();
      }

      @Override
      public void onMediaDownloaded(Ad ad) {
        log.debug("onMediaDownloaded: " + config);
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        log.debug("onError: " + config);
        String errorM = String.format("onError: [%s] %s,%s", config, adError.getErrorCode(), adError.getErrorMessage());
        log.error(errorM);
        if (pending) {
          pending = false;
          AdException exception = new AdException(6, errorM);
          // Facebook's numeric error code is attached to the code 6 exception so callers can
          // inspect it.
          exception.setData(adError.getErrorCode());
          callback.onFailure(exception, errorM);
        }
      }

      @Override
      public void onAdLoaded(Ad ad) {
        log.debug("onAdLoaded: " + config);
        pending = false;
        loaded = new FacebookNativeAd(item, nativeAd);
        callback.onSuccess(loaded);
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        log.debug("onLoggingImpression: " + config);
      }
    }).build());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (nativeAd != null) {
      nativeAd.destroy();
      nativeAd = null;
    }
  }

  @Override
  protected View createView() {
    // Both view steps pass this wrapper to the renderer adapter, which gets its ad data from
    // getNativeAd.
    return adapter.createView(this);
  }

  @Override
  protected void bindView() {
    adapter.prepare(this);
  }

  /**
   * Returns null once onDestroy has run.
   */
  public NativeAd getNativeAd() {
    return nativeAd;
  }
}
