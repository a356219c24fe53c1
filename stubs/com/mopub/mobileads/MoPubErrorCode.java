// Plain stand-in for the MoPub SDK: a load or playback error.
// The stand-in's ads always load and play, so none is ever made.
package com.mopub.mobileads;

public final class MoPubErrorCode {
    private final int intCode;

    private MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
