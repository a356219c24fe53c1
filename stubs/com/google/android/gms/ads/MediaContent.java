// Plain stand-in for Google Mobile Ads: media of a native ad. It extends VideoController because
// UnifiedNativeAd.w() is read both as MediaContent and as VideoController by the callers.
package com.google.android.gms.ads;

public class MediaContent extends VideoController {
    /** Aspect ratio (0 when unknown). */
    public float q() {
        return 0f;
    }
}
