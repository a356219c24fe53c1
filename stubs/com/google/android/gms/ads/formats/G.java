// Plain stand-in for Google Mobile Ads: native ad options.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.t;

public class G {
    private final t videoOptions;

    private G(t videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class J {
        private t videoOptions;

        public J o(t videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public G o() {
            return new G(videoOptions);
        }
    }
}
