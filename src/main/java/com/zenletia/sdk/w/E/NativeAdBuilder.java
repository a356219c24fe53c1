package com.zenletia.sdk.w.E;

import com.zenletia.sdk.w.AdComponent;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdSource;
import com.zenletia.sdk.w.AdViewBinder;

public class NativeAdBuilder extends AdComponent<NativeAdBuilder> {

    private AdViewBinder<NativeAdBase> container;

    NativeAdBuilder(AdSource source) {
        super(source);
    }

    public NativeAdBuilder setContainer(AdViewBinder<NativeAdBase> container) {
        this.container = container;
        container.onPrepare(this);
        return this;
    }

    @Override
    protected void bindTo(AdInstance adBase) {
        super.bindTo(adBase);
        ((NativeAdBase) adBase).container = container;
    }
}
