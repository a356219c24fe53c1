// Plain stand-in for the Facebook Audience Network SDK: a load or show error.
// The stand-in's ads always load and show, so none is ever made.
package com.facebook.ads;

public final class AdError {
    private final int errorCode;
    private final String errorMessage;

    private AdError(int errorCode, String errorMessage) {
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
