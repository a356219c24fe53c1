package com.zenletia.sdk.w.X;

import com.zenletia.sdk.w.AdComponent;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdSource;
import com.zenletia.sdk.w.AdViewBinder;

public class BannerAdBuilder extends AdComponent<BannerAdBuilder> {

    private AdViewBinder<BannerAdBase> container;

    BannerAdBuilder(AdSource source) {
        super(source);
    }

    /**
     * onPrepare runs at once, so the container can get ready before any ad is bound.
     */
    public BannerAdBuilder setContainer(AdViewBinder<BannerAdBase> container) {
        this.container = container;
        // a host without its position has no container yet: the ad then fails when it starts
        if (container != null) {
            container.onPrepare(this);
        }
        return this;
    }

    @Override
    protected void bindTo(AdInstance adBase) {
        // The container is copied at bind time, so a later setContainer does not reach instances
        // that are already bound.
        super.bindTo(adBase);
        ((BannerAdBase) adBase).container = container;
    }
}
