package com.zenletia.sdk.ads.interstitial;

import com.zenletia.sdk.w.AdSource;

/** The source of interstitial ads (units of type "2"), shown through createAdBuilder().show(). */
public class InterstitialAd extends AdSource {

    @Override
    public String getSourceId() {
        return "2";
    }

    public static class Builder extends AdSourceBuilder<Builder, InterstitialAd> {
        @Override
        protected InterstitialAd createSource() {
            return new InterstitialAd();
        }
    }
}
