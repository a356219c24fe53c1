// Plain stand-in for Google Mobile Ads: an ad request (blank; no targeting).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest o() {
            return new AdRequest();
        }
    }
}
