// Plain stand-in for Google Mobile Ads: an interstitial; loads a blank ad, show opens then closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.o();
            }
        });
    }

    /** Show. */
    public void o() {
        handler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.q();
            }
        });
        handler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.i();
            }
        });
    }
}
