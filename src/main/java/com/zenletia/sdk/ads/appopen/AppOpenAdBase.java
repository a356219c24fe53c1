package com.zenletia.sdk.ads.appopen;

import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;

public abstract class AppOpenAdBase extends AdInstance {

    public AppOpenAdBase(AdItem item) {
        super(item);
    }
}
