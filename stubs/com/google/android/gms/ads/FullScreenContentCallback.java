// Plain stand-in for Google Mobile Ads: callback of a shown full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    /** Shown (opened). */
    public void o() {
    }

    /** Dismissed. */
    public void q() {
    }
}
