/*
 * Wraps a Facebook Audience Network interstitial as an InterstitialAdBase so the SDK can load,
 * show and destroy it. The static load builds the network ad from the item's activity and config
 * extra, attaches an anonymous listener and starts loading. That listener creates the wrapper only
 * on a successful load and then routes click, dismiss, display and error events into it. It
 * reports a load failure through the callback, and an error after loading through the wrapper only
 * while it is marked shown.
 */
package com.zenletia.sdk.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.ads.interstitial.InterstitialAdBase;

public class FacebookInterstitialAd extends InterstitialAdBase {

    private static final ZenletiaLogger LOG = new ZenletiaLogger("FacebookInAd");

    private InterstitialAd interstitialAd;
    /**
     * Set by onStart before showing, so repeated starts call show only once; the listener reads it
     * and clears it when an error arrives after the ad has been shown.
     */
    private boolean shown;

    private FacebookInterstitialAd(AdItem item, InterstitialAd ad) {
        super(item);
        interstitialAd = ad;
    }

    /**
     * Reports success or failure asynchronously through the callback, once the listener hears from
     * the network, and never returns the ad directly.
     */
    static void load(final AdItem item, final AdCallback<AdInstance> callback) {
        Activity activity = item.getSource().getHost().getActivity();
        final AdConfig config = item.getConfig();
        final InterstitialAd interstitialAd = new InterstitialAd(activity, config.getExtra());
        final InterstitialAdListener listener = new InterstitialAdListener() {

            // Tells the listener whether an error belongs to the load (report to callback) or to a
            // later show (report to the wrapper).
            boolean initialLoad = true;
            FacebookInterstitialAd created = null;

            @Override
            public final void onAdClicked(Ad ad) {
                LOG.debug("onAdClicked: " + config);
                if (created != null) {
                    created.click();
                }
            }

            @Override
            public final void onError(Ad ad, AdError error) {
                String msg = String.format("onError: [%s] %s,%s", config, error.getErrorCode(), error.getErrorMessage());
                LOG.error(msg);
                // Clearing the flag first keeps a second error from calling the load callback
                // again.
                if (initialLoad) {
                    initialLoad = false;
                    AdException e = new AdException(6, msg);
                    e.setData(error.getErrorCode());
                    callback.onFailure(e, msg);
                } else {
                    // Errors arriving after loading but before onStart, or after an earlier error
                    // reset shown, are only logged.
                    if (created != null && created.shown) {
                        created.shown = false;
                        AdException e = new AdException(6, msg);
                        e.setData(error.getErrorCode());
                        this.created.fail(e, msg);
                    }
                }
            }

            @Override
            public final void onAdLoaded(Ad ad) {
                LOG.debug("onAdLoaded: " + config);
                initialLoad = false;
                // The wrapper exists only from here on, which is why every other event checks
                // created for null.
                created =  new FacebookInterstitialAd(item, interstitialAd);
                callback.onSuccess(created);
            }

            @Override
            public final void onInterstitialDismissed(Ad ad) {
                LOG.debug("onInterstitialDismissed: " + config);
                if (created != null) {
                    created.close();
                }
            }

            @Override
            public final void onInterstitialDisplayed(Ad ad) {
                LOG.debug("onInterstitialDisplayed: " + config);
                if (created != null) {
                    created.markShown();
                }
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
                LOG.debug("onLoggingImpression: " + config);
            }

        };
        // The listener is attached through the load config, so all events for this ad reach the
        // listener above.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    @Override
    protected void onHide() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    protected void onStart() {
        // A second start on an ad already shown returns without calling show again.
        if (shown) {
            return;
        }
        shown = true;
        interstitialAd.show();
    }
}
