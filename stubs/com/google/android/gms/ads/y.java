// Plain stand-in for Google Mobile Ads: listener of an ad loader (G).
package com.google.android.gms.ads;

public abstract class y {
    /** Failed to load. */
    public void o(E_2 error) {
    }

    /** Clicked. */
    public void C() {
    }

    /** Closed. */
    public void i() {
    }

    /** Opened. */
    public void q() {
    }
}
