// Plain stand-in for the Facebook Audience Network SDK: a load or show error.
// The stand-in's ads always load; a test may set one for a rewarded video's show (RewardedVideoAd.showError).
package com.facebook.ads;

public final class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
