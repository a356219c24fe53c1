/*
 * Loads an interstitial for an AdItem and wraps it in an AdmobInterstitialAd that the
 * InterstitialAdBase lifecycle drives. One AdListener, attached before loadAd, reports the load
 * result to the AdCallback. The same listener forwards later events of the shown ad to the wrapper
 * it created. onStart shows the loaded ad, and onDestroy detaches the listener and drops the
 * reference.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.ads.interstitial.InterstitialAdBase;
import com.zenletia.sdk.base.util.ZenletiaLogger;

public class AdmobInterstitialAd extends InterstitialAdBase {
    private static final ZenletiaLogger logger = new ZenletiaLogger("AdmobInAd");

    static void loadAd(final AdItem item, final AdCallback<AdInstance> callback) {
        logger.debug("loadAd: " + item.getConfig());
        final Activity activity = item.getSource().getHost().getActivity();
        final AdConfig config = item.getConfig();
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // The config's extra string is the ad unit id.
        interstitialAd.setAdUnitId(config.getExtra());
        interstitialAd.setAdListener(new AdListener() {
            // Stays null until the load succeeds; the event callbacks check it, so events before
            // then are only logged.
            AdmobInterstitialAd interstitial = null;

            @Override
            public final void onAdFailedToLoad(LoadAdError loadError) {
                // No wrapper exists on failure, so only the AdCallback hears of it.
                logger.error("onAdFailedToLoad: " + loadError);
                AdException adError = AdmobSdkLib.fromAdError(loadError);
                callback.onFailure(adError, adError.getMessage());
            }

            @Override
            public final void o() {
                logger.debug("onAdLoaded: " + item.getConfig());
                // The wrapper is kept so the later callbacks can route click, shown and close to
                // it.
                interstitial = new AdmobInterstitialAd(item, interstitialAd);
                callback.onSuccess(interstitial);
            }

            @Override
            public final void C() {
                logger.debug("onAdClicked: " + item.getConfig());
                if (interstitial != null) {
                    interstitial.click();
                }
            }

            @Override
            public final void q() {
                logger.debug("onAdOpened: " + item.getConfig());
                if (interstitial != null) {
                    interstitial.markShown();
                }
            }

            @Override
            public final void i() {
                logger.debug("onAdClosed: " + item.getConfig());
                if (interstitial != null) {
                    interstitial.close();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().o());
    }

    private InterstitialAd interstitialAd;

    private AdmobInterstitialAd(AdItem adItem, InterstitialAd interstitialAd) {
        super(adItem);
        this.interstitialAd = interstitialAd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            // Detaching the listener stops further events from reaching a destroyed wrapper.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    @Override
    protected void onStart() {
        // Needs the interstitialAd reference that onDestroy clears, so this must run before
        // destroy.
        interstitialAd.o();
    }

    @Override
    protected void onHide() {
    }
}
