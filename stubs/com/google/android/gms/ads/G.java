// Plain stand-in for Google Mobile Ads: a native ad loader; loads answer on the main looper with a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.c;

public class G {
    private final c.J nativeListener;
    private final y adListener;

    private G(c.J nativeListener, y adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    /** Load. */
    public void o(z request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeListener != null) {
                nativeListener.o(new c(adListener));
            }
        });
    }

    public static class J {
        private c.J nativeListener;
        private y adListener;
        private com.google.android.gms.ads.formats.G options;

        public J(Context context, String adUnitId) {
        }

        public J o(c.J nativeListener) {
            this.nativeListener = nativeListener;
            return this;
        }

        public J o(y adListener) {
            this.adListener = adListener;
            return this;
        }

        public J o(com.google.android.gms.ads.formats.G options) {
            this.options = options;
            return this;
        }

        public G o() {
            return new G(nativeListener, adListener);
        }
    }
}
