/*
 * Wraps a MoPub interstitial as an InterstitialAdBase. loadInterstitial builds a MoPubInterstitial
 * from the item's host activity and the config's extra value, attaches a listener and starts
 * loading. The listener creates the wrapper only when the ad loads, and hands it to the callback.
 * Later shown, click and dismiss events go to that wrapper as markShown, click and close. A
 * failure while loading goes to the callback, and a failure after a requested show goes to the
 * wrapper's fail. onStart calls show at most once until a failure resets it, and onDestroy
 * releases the MoPub object.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.ads.interstitial.InterstitialAdBase;

public class MopubInterstitialAd extends InterstitialAdBase {
    private MoPubInterstitial interstitial;
    /**
     * Set when onStart calls show. The listener reads it to decide whether a failure after loading
     * reaches fail, and clears it when it does.
     */
    private boolean showRequested = false;

    private MopubInterstitialAd(AdItem item, final MoPubInterstitial interstitial) {
        super(item);
        this.interstitial = interstitial;
    }

    static void loadInterstitial(AdItem item, final AdCallback<AdInstance> callback) {
        Activity activity = item.getSource().getHost().getActivity();
        final AdConfig config = item.getConfig();
        final ZenletiaLogger logger = new ZenletiaLogger("MopubInAd");
        final MoPubInterstitial interstitial = new MoPubInterstitial(activity, config.getExtra());
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            private MopubInterstitialAd ad;
            // Stays true until the first load or failure event, so a failure reaches onFailure
            // only while the load is still pending.
            private boolean loading = true;

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Handle AD Loaded
                loading = false;
                logger.debug("onInterstitialLoaded: " + config);
                // The wrapper exists only from here on, so shown, click and dismiss events that
                // arrive earlier are dropped by the null checks below.
                ad = new MopubInterstitialAd(item, interstitial);
                callback.onSuccess(ad);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                String errorMessage = String.format("onError: [%s] %s,%s", config, errorCode.getIntCode(), errorCode.toString());
                logger.error(errorMessage);
                if (loading) {
                    loading = false;
                    AdException error = new AdException(6, errorMessage);
                    error.setData(errorCode.getIntCode());
                    callback.onFailure(error, errorMessage);
                } else if (ad != null && ad.showRequested) {
                    ad.showRequested = false;
                    AdException error = new AdException(6, errorMessage);
                    error.setData(errorCode.getIntCode());
                    ad.fail(error, errorMessage);
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                logger.debug("onInterstitialShown: " + config);
                if (ad != null)
                    ad.markShown();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                logger.debug("onInterstitialClicked: " + config);
                if (ad != null)
                    ad.click();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                logger.debug("onInterstitialDismissed: " + config);
                if (ad != null)
                    ad.close();
            }
        });
        interstitial.load();
    }

    @Override
    protected void onStart() {
        // Repeated starts do nothing while a show is pending, and onStart can show again only
        // after a failure clears the flag.
        if (showRequested)
            return;

        showRequested = true;
        interstitial.show();
    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitial != null) {
            interstitial.destroy();
            // Nulling the field makes a second onDestroy skip destroy.
            interstitial = null;
        }
    }
}
