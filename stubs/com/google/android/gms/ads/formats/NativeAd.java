// Plain stand-in for Google Mobile Ads: base of native ads, holding the Image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        /** Drawable. */
        public abstract Drawable o();
    }
}
