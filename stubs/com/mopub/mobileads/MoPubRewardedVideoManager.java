// Plain stand-in for the MoPub SDK: holds the rewarded video request parameters
// (the stand-in needs none of them).
package com.mopub.mobileads;

public final class MoPubRewardedVideoManager {

    private MoPubRewardedVideoManager() {
    }

    public static final class RequestParameters {
        public RequestParameters(String keywords, String userDataKeywords, String location,
                                 String customerId) {
        }
    }
}
