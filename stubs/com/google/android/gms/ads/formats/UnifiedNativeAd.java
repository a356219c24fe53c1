// Plain stand-in for Google Mobile Ads: the assets of a native ad (see c for the one loaded).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

public abstract class UnifiedNativeAd extends NativeAd {
    /** Headline. */
    public abstract String o();

    /** Body. */
    public abstract String i();

    /** Call to action. */
    public abstract String C();

    /** Store. */
    public abstract String D();

    /** Icon, or null. */
    public abstract NativeAd.Image v();

    /** Star rating, or null. */
    public abstract Double Z();

    /** Media content; also read as its VideoController. */
    public abstract MediaContent w();
}
