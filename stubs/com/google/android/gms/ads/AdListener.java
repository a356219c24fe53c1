// Plain stand-in for Google Mobile Ads: listener of banner and interstitial ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Loaded. */
    public void o() {
    }

    /** Clicked. */
    public void C() {
    }

    /** Opened. */
    public void q() {
    }

    /** Closed. */
    public void i() {
    }
}
