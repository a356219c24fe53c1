/*
 * Loads a Facebook banner view sized from the host banner's requested width and height, and wraps
 * it once it loads. It reports the outcome to the caller's callback only once. Invalid sizes fail
 * with code 7 before any network request. Load errors fail with code 6, carrying Facebook's error
 * code as data. The wrapper keeps the view so destroying the ad also destroys the Facebook view.
 */
package com.zenletia.sdk.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.X.BannerAd;
import com.zenletia.sdk.w.X.BannerAdBase;

/*__ Banner ad support for Facebook's channel __*/
public class FacebookBannerAd extends BannerAdBase {
  private static final ZenletiaLogger log = new ZenletiaLogger("FacebookBannerAd");

  /**
   * Holds the same view as the inherited adView, so onDestroy can destroy it and clear it.
   */
  private AdView bannerView;

  private FacebookBannerAd(AdItem item, AdView adView) {
    super(item);
    this.adView = adView;
    bannerView = adView;
  }

  static void load(AdItem item, AdCallback<AdInstance> callback) {
    final BannerAd ad = (BannerAd) item.getSource();
    // Widths of -1 or any non-negative value pass this check. Anything below -1 fails with
    // "Invalid width". The height check below uses the same rule.
    if (ad.getWidth() >= 0 || ad.getWidth() == -1 || ad.getWidth() == 0) {
      if (ad.getHeight() >= 0 || ad.getHeight() == -1 || ad.getHeight() == 0) {
        Activity activity = ad.getHost().getActivity();
        final AdConfig config = item.getConfig();
        AdSize size;
        // With both sides positive, the requested aspect ratio is matched to the nearest standard
        // size. For example, 300x250 gives 1.2, whose gaps to 6.4, 3.56 and 1.28 make the 250-high
        // rectangle the closest. 320x100 gives 3.2 and picks the 90-high banner.
        if (ad.getWidth() > 0 && ad.getHeight() > 0) {
          AdSize[] adSizes = new AdSize[]{AdSize.BANNER_HEIGHT_50, AdSize.BANNER_HEIGHT_90,
                  AdSize.RECTANGLE_HEIGHT_250};
          float validW2H[] = {320f / 50f, 320f / 90f, 320f / 250f};
          //计算原申请的W2H,与【标准（旧版320x50/新版320x90/大横幅320x250）】W2H差值，找出差值更小的值，选择对应的广告尺寸请求
          float set_w2h = ((float) ad.getWidth()) / ad.getHeight();
          int idx = 0;
          for (int i = 0; i < validW2H.length; i++) {
            // The strict comparison against the current best means a tie keeps the earlier,
            // shorter size.
            if (Math.abs(set_w2h - validW2H[idx]) > Math.abs(set_w2h - validW2H[i])) idx = i;
          }
          size = adSizes[idx];
        } else if (ad.getWidth() == 0) {
          int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
          if (densityDpi > 320) {
            size = AdSize.BANNER_HEIGHT_90;
          } else {
            size = AdSize.BANNER_HEIGHT_50;
          }
        } else if (ad.getHeight() == 0) {
          size = AdSize.RECTANGLE_HEIGHT_250;
        } else {
          // What remains are the -1 combinations, for example -1 by -1 or 320 by -1, and these
          // fall back to the 50-high banner.
          size = AdSize.BANNER_HEIGHT_50;
        }
        // The config's extra string is passed as the Facebook placement ID.
        final AdView adView = new AdView(activity, config.getExtra(), size);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
          // Only the first onError or onAdLoaded counts; any later one is logged and otherwise
          // ignored.
          boolean pending = true;
          FacebookBannerAd loaded;

          @Override
          public void onAdClicked(Ad ad) {
            log.debug("onAdClicked: " + config);
            // Clicks that arrive before a successful load are only logged, because no wrapper
            // exists yet to record them.
            if (loaded != null) loaded.click();
          }

          @Override
          public void onError(Ad ad, AdError adError) {
            String errorM = String.format("onError: [%s] %s,%s", config, adError.getErrorCode(), adError.getErrorMessage());
            log.error(errorM);
            if (pending) {
              pending = false;
              // No wrapper owns the view after a failure, so it is destroyed here.
              adView.destroy();
              AdException exception = new AdException(6, errorM);
              exception.setData(adError.getErrorCode());
              callback.onFailure(exception, errorM);
            }
          }

          @Override
          public void onAdLoaded(Ad ad) {
            if (pending) {
              log.debug("onAdLoaded: " + config);
              pending = false;
              loaded = new FacebookBannerAd(item,adView);
              callback.onSuccess(loaded);
            }
          }

          @Override
          public void onLoggingImpression(Ad ad) {
            log.debug("onLoggingImpression: " + config);
          }
        }).build());
      } else {
        String error = "Invalid height:" + ad.getHeight();
        callback.onFailure(new AdException(7, error), error);
      }
    } else {
      String error = "Invalid width:" + ad.getWidth();
      callback.onFailure(new AdException(7, error), error);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (bannerView != null) {
      bannerView.destroy();
      bannerView = null;
    }
  }
}
