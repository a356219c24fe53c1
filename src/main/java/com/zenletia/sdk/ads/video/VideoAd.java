package com.zenletia.sdk.ads.video;

import com.zenletia.sdk.w.AdSource;

/** The source of rewarded video ads (units of type "3"), shown through createAdBuilder().show(). */
public class VideoAd extends AdSource {

    @Override
    public String getSourceId() {
        return "3";
    }

    public static class Builder extends AdSourceBuilder<Builder, VideoAd> {
        @Override
        protected VideoAd createSource() {
            return new VideoAd();
        }
    }
}
