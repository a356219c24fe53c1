// Plain stand-in for the MoPub SDK: native request parameters (the stand-in needs none).
package com.mopub.nativeads;

public final class RequestParameters {

    private RequestParameters() {
    }

    public enum NativeAdAsset {
        TITLE,
        TEXT,
        ICON_IMAGE,
        MAIN_IMAGE,
        CALL_TO_ACTION_TEXT,
        SPONSORED
    }

    public static final class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
