// Plain stand-in for the MoPub SDK: a load or playback error.
// The stand-in's ads load and play unless a test sets one of these errors on them.
package com.mopub.mobileads;

public final class MoPubErrorCode {
    public static final MoPubErrorCode NO_FILL = new MoPubErrorCode(3);
    public static final MoPubErrorCode VIDEO_PLAYBACK_ERROR = new MoPubErrorCode(8);

    private final int intCode;

    private MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
