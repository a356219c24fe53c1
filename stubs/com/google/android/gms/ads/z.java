// Plain stand-in for Google Mobile Ads: the request an ad loader (G) loads with.
package com.google.android.gms.ads;

public class z {
    private z() {
    }

    public static class J {
        public z o() {
            return new z();
        }
    }
}
