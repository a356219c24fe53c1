package com.zenletia.internal.sdk.ads;

import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;

public abstract class AdChannel {

    private String channelName;
    protected LoadManager noLimitLoader = new LoadManager(LoadManager.LoadLimit.NO_LIMIT, false) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadNoLimit(adItem, cb);
        }
    };
    protected LoadManager waitLoader = new LoadManager(LoadManager.LoadLimit.WAIT, true) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadWait(adItem, cb);
        }
    };
    protected LoadManager abortLoader = new LoadManager(LoadManager.LoadLimit.ABORT, true) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadAbort(adItem, cb);
        }
    };
    protected LoadManager bannerLoader = new LoadManager(LoadManager.LoadLimit.WAIT, false) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadBanner(adItem, cb);
        }
    };
    protected LoadManager nativeLoader = new LoadManager(LoadManager.LoadLimit.WAIT, true) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadNative(adItem, cb);
        }
    };

    public AdChannel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    protected void releaseAd(AdItem adItem) {
        AdConfig config = adItem.getConfig();
        LoadManager loader;
        // the loader is chosen by the ordinal of the unit type
        switch (config.getAdType().ordinal()) {
            case 1:
                loader = noLimitLoader;
                break;
            case 2:
                loader = waitLoader;
                break;
            case 0:
                loader = abortLoader;
                break;
            case 3:
                loader = bannerLoader;
                break;
            case 4:
                loader = nativeLoader;
                break;
            default:
                return;
        }
        loader.unlock(adItem);
    }

    protected void dispatchLoad(AdItem adItem, AdCallback<AdInstance> cb) {
        AdConfig config = adItem.getConfig();
        if (config.getAdType() == null) {
            String message = "Unit type is null.";
            cb.onFailure(new AdException(5, message), message);
            return;
        }
        LoadManager loader;
        // the loader is chosen by the ordinal of the unit type
        switch (config.getAdType().ordinal()) {
            case 1:
                loader = noLimitLoader;
                break;
            case 2:
                loader = waitLoader;
                break;
            case 0:
                loader = abortLoader;
                break;
            case 3:
                loader = bannerLoader;
                break;
            case 4:
                loader = nativeLoader;
                break;
            default:
                String message = "Unsupported unit type: " + config.getAdType();
                cb.onFailure(new AdException(5, message), message);
                return;
        }
        loader.load(adItem, cb);
    }

    protected abstract void loadNoLimit(AdItem adItem, AdCallback<AdInstance> cb);
    protected abstract void loadWait(AdItem adItem, AdCallback<AdInstance> cb);
    protected abstract void loadAbort(AdItem adItem, AdCallback<AdInstance> cb);
    protected abstract void loadBanner(AdItem adItem, AdCallback<AdInstance> cb);
    protected abstract void loadNative(AdItem adItem, AdCallback<AdInstance> cb);
}
