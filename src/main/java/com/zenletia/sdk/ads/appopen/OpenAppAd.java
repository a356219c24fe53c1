package com.zenletia.sdk.ads.appopen;

import com.zenletia.sdk.w.AdSource;

/** The source of app-open ads (units of type "9"), shown through createAdBuilder().show(). */
public class OpenAppAd extends AdSource {

    @Override
    public String getSourceId() {
        return "9";
    }

    public static class Builder extends AdSourceBuilder<Builder, OpenAppAd> {
        @Override
        protected OpenAppAd createSource() {
            return new OpenAppAd();
        }
    }
}
