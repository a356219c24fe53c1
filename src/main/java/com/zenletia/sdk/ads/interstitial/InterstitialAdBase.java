package com.zenletia.sdk.ads.interstitial;

import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;

public abstract class InterstitialAdBase extends AdInstance {

    public InterstitialAdBase(AdItem item) {
        super(item);
    }
}
