// Plain stand-in for Google Mobile Ads: video options of native ads.
package com.google.android.gms.ads;

public class t {
    private final boolean startMuted;

    private t(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class J {
        private boolean startMuted = true;

        /** Start muted. */
        public J o(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public t o() {
            return new t(startMuted);
        }
    }
}
