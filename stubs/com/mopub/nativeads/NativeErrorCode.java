// Plain stand-in for the MoPub SDK: why a native request failed. The stand-in only fails
// when no registered renderer fits the ad.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NO_RENDERER(1);

    private final int intCode;

    NativeErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
