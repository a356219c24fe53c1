// Plain stand-in for Google Mobile Ads: a native ad loader; loads answer on the main looper with an ad (see formats.c).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.c;

public class G {
    private final Context context;
    private final c.J nativeListener;
    private final y adListener;

    private G(Context context, c.J nativeListener, y adListener) {
        this.context = context;
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    /** Load. */
    public void o(z request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeListener != null) {
                nativeListener.o(new c(context, adListener));
            }
        });
    }

    public static class J {
        private final Context context;
        private c.J nativeListener;
        private y adListener;
        private com.google.android.gms.ads.formats.G options;

        public J(Context context, String adUnitId) {
            this.context = context;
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
            return new G(context, nativeListener, adListener);
        }
    }
}
