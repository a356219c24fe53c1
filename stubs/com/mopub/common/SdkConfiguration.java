// Plain stand-in for the MoPub SDK: the initialisation settings (the stand-in needs none).
package com.mopub.common;

public final class SdkConfiguration {

    private SdkConfiguration() {
    }

    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
