package com.zenletia.sdk.ads.video;

import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;

public abstract class BaseVideoAd extends AdInstance {
    protected boolean rewarded;

    public BaseVideoAd(AdItem item) {
        super(item);
    }

    public boolean isRewarded() {
        return rewarded;
    }
}
