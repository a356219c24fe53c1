/*
 * Base class for one ad network. Subclasses implement the five per-format load methods, and each
 * format's requests go through its own LoadManager, which decides whether a second load for a busy
 * unit key runs at once, fails or waits. AdManager calls dispatchLoad to start a load and
 * releaseAd to free a unit's slot. Each channel object has its own loaders and lock state, so it
 * throttles only its own loads.
 */
package com.zenletia.internal.sdk.ads;

import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;

public abstract class AdChannel {

    private String channelName;
    /**
     * Interstitials never wait or fail because a key is busy; every request starts its own load.
     */
    protected LoadManager interstitialLoader = new LoadManager(LoadManager.LoadLimit.NO_LIMIT, false) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadInterstitial(adItem, cb);
        }
    };
    /**
     * Video, native and app-open loads for a busy key are queued and started one at a time as each
     * earlier load ends.
     */
    protected LoadManager videoLoader = new LoadManager(LoadManager.LoadLimit.WAIT, true) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadVideo(adItem, cb);
        }
    };
    /**
     * A banner load for a key that is still loading fails at once with code 9 instead of being
     * queued.
     */
    protected LoadManager bannerLoader = new LoadManager(LoadManager.LoadLimit.ABORT, true) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadBanner(adItem, cb);
        }
    };
    protected LoadManager nativeLoader = new LoadManager(LoadManager.LoadLimit.WAIT, false) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadNative(adItem, cb);
        }
    };
    protected LoadManager appOpenLoader = new LoadManager(LoadManager.LoadLimit.WAIT, true) {
        @Override
        protected final void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
            AdChannel.this.loadAppOpen(adItem, cb);
        }
    };

    public AdChannel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Frees the slot this item holds in the loader for its type, which starts the next queued
     * request if there is one. Ordinal 0 maps to banner, 1 to interstitial, 2 to video, 3 to
     * native and 4 to app-open; any other ordinal does nothing.
     */
    protected void releaseAd(AdItem adItem) {
        AdConfig config = adItem.getConfig();
        LoadManager loader;
        // the loader is chosen by the ordinal of the unit type
        switch (config.getAdType().ordinal()) {
            case 1:
                loader = interstitialLoader;
                break;
            case 2:
                loader = videoLoader;
                break;
            case 0:
                loader = bannerLoader;
                break;
            case 3:
                loader = nativeLoader;
                break;
            case 4:
                loader = appOpenLoader;
                break;
            default:
                return;
        }
        loader.unlock(adItem);
    }

    /**
     * Uses the same ordinal mapping as releaseAd. A null or unmapped type is reported to the
     * callback with code 5 instead of being loaded.
     */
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
                loader = interstitialLoader;
                break;
            case 2:
                loader = videoLoader;
                break;
            case 0:
                loader = bannerLoader;
                break;
            case 3:
                loader = nativeLoader;
                break;
            case 4:
                loader = appOpenLoader;
                break;
            default:
                String message = "Unsupported unit type: " + config.getAdType();
                cb.onFailure(new AdException(5, message), message);
                return;
        }
        loader.load(adItem, cb);
    }

    /**
     * Called only through the matching loader, after it has locked the item's key. The key stays
     * locked until the implementation calls onSuccess or onFailure, or until releaseAd frees it.
     */
    protected abstract void loadInterstitial(AdItem adItem, AdCallback<AdInstance> cb);
    protected abstract void loadVideo(AdItem adItem, AdCallback<AdInstance> cb);
    protected abstract void loadBanner(AdItem adItem, AdCallback<AdInstance> cb);
    protected abstract void loadNative(AdItem adItem, AdCallback<AdInstance> cb);
    protected abstract void loadAppOpen(AdItem adItem, AdCallback<AdInstance> cb);
}
