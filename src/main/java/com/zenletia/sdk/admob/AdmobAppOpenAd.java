/*
 * Loads an app open ad for an AdItem and, once it has loaded, wraps it in an AdmobAppOpenAd that
 * the AppOpenAdBase lifecycle drives. loadAd takes the ad unit id from the config extra and the
 * orientation from the host activity's display rotation. It then reports the wrapper, or a
 * converted AdException, to the AdCallback. onStart shows the ad on the same host activity and
 * forwards the show callbacks to fail, markShown and close; onDestroy drops the ad reference, so
 * onStart must come before it.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;
import android.view.Surface;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.ads.appopen.AppOpenAdBase;
import com.zenletia.sdk.base.util.ZenletiaLogger;

public class AdmobAppOpenAd extends AppOpenAdBase {
    private static final ZenletiaLogger logger = new ZenletiaLogger("AdmobAppOpenAd");

    static void loadAd(final AdItem item, final AdCallback<AdInstance> adCallback) {
        final Activity activity = item.getSource().getHost().getActivity();
        // The config's extra string serves as the ad unit id.
        String adUnitId = item.getConfig().getExtra();
        final AdRequest adRequest = new AdRequest.Builder().o();
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // 2 (landscape) when the display is turned sideways, otherwise 1 (portrait)
        final int orientation = rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270 ? 2 : 1;
        logger.debug("load: " + item.getConfig());
        // Orientation is read once, at load time; for example a display at ROTATION_90 loads with
        // 2, and one at ROTATION_0 loads with 1.
        AppOpenAd.load(activity, adUnitId, adRequest, orientation, new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                logger.debug("onAppOpenAdLoaded: " + item.getConfig());
                adCallback.onSuccess(new AdmobAppOpenAd(item, appOpenAd));
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                logger.error(String.format("onAppOpenAdFailedToLoad: %s >> %s", item.getConfig(), loadAdError));
                // AdmobSdkLib converts the SDK error, and the converted exception's message
                // doubles as the failure text.
                AdException adError = AdmobSdkLib.fromAdError(loadAdError);
                adCallback.onFailure(adError, adError.getMessage());
            }
        });
    }

    /**
     * Set only by the constructor, which loadAd calls after a successful load, and cleared by
     * onDestroy.
     */
    private AppOpenAd appOpenAd;

    private AdmobAppOpenAd(AdItem adItem, AppOpenAd appOpenAd) {
        super(adItem);
        this.appOpenAd = appOpenAd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appOpenAd = null;
    }

    @Override
    protected void onStart() {
        final Activity activity = getItem().getSource().getHost().getActivity();
        appOpenAd.show(activity, new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                logger.error("onAdFailedToShowFullScreenContent: " + adError);
                AdException exception = AdmobSdkLib.fromAdError(adError);
                AdmobAppOpenAd.this.fail(exception, exception.getMessage());
            }

            @Override
            public void o() {
                AdmobAppOpenAd.this.markShown();
            }

            @Override
            public void q() {
                AdmobAppOpenAd.this.close();
            }

        });
    }

    @Override
    protected void onHide() {
    }
}
