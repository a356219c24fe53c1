/*
 * Loads a native ad through the Google mobile ads builders and wraps the delivered object in an
 * AdmobNativeAd that the shared NativeAdBase lifecycle then drives. loadAd builds a loader whose
 * listeners report the outcome to the caller's AdCallback. A one-slot holder array lets the event
 * listener forward click and open events to the wrapper once it exists. View creation and binding
 * are handed to the factory adapter, and onDestroy releases the wrapped object.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.E_2;
import com.google.android.gms.ads.t;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.E.NativeAdBase;
import com.zenletia.sdk.base.util.ZenletiaLogger;

/**
 * implements admob native ad
 */
public class AdmobNativeAd extends NativeAdBase<AdmobNativeFactory> {
    private static final ZenletiaLogger log = new ZenletiaLogger("AdmobNativeAd");

    /**
     * Set only by the constructor and cleared in onDestroy, so getNativeAd returns null after
     * teardown.
     */
    private com.google.android.gms.ads.formats.c nativeAd;

    /**
     * Private, so instances come only from the loaded listener in loadAd.
     */
    private AdmobNativeAd(AdItem item, com.google.android.gms.ads.formats.c nativeAd) {
        super(item);
        this.nativeAd = nativeAd;
    }

    static void loadAd(final AdItem item, final AdCallback<AdInstance> callback) {
        Activity activity = item.getSource().getHost().getActivity();
        AdConfig config = item.getConfig();

        t options = new t.J().o(false).o();
        com.google.android.gms.ads.formats.G adOptions = new com.google.android.gms.ads.formats.G.J().o(options).o();
        // filled once the ad is loaded, so the listener can report clicks and opens to it
        final AdmobNativeAd[] holder = new AdmobNativeAd[1];

        com.google.android.gms.ads.G adLoader = new com.google.android.gms.ads.G.J(activity, config.getExtra()).o(new com.google.android.gms.ads.formats.c.J() {
            @Override public void o(com.google.android.gms.ads.formats.c nativeAd) {
                log.debug("onUnifiedNativeAdLoaded: " + item.getConfig());
                // The holder is filled before onSuccess, so a click or open that arrives after
                // success reaches this instance.
                holder[0] = new AdmobNativeAd(item, nativeAd);
                callback.onSuccess(holder[0]);
            }
        }).o(new com.google.android.gms.ads.y() {
            @Override public void o(E_2 error) {
                log.error("onAdFailedToLoad: " + error);
                AdException exception = AdmobSdkLib.fromLoadError(error);
                callback.onFailure(exception, exception.getMessage());
            }
            @Override public void C() {
                log.debug("onAdClicked: " + item.getConfig());
                // The holder stays null until the loaded listener runs, and stays null after a
                // load failure, so events in that window are only logged.
                if (holder[0] != null) holder[0].click();
            }
            @Override
            public void i() {
                log.debug("onAdClosed: " + item.getConfig());
            }
            @Override
            public void q() {
                log.debug("onAdOpened: " + item.getConfig());
                if (holder[0] != null) holder[0].markShown();
            }
        }).o(adOptions).o();

        // Starts the request; the result reaches the caller through the listeners above, not
        // through a return value.
        adLoader.o(new com.google.android.gms.ads.z.J().o());
    }

    @Override protected View createView() {
        return adapter.createView(this);
    }

    @Override protected void onDestroy() {
        // The base teardown runs first and the wrapped object is released after it; the null check
        // makes a second call do nothing.
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.R();
            nativeAd = null;
        }
    }

    @Override protected void bindView() {
        adapter.onBind(this);
    }

    public com.google.android.gms.ads.formats.c getNativeAd() {
        return nativeAd;
    }
}
