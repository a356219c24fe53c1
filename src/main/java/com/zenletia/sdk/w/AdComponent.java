package com.zenletia.sdk.w;

import android.os.Handler;

import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.ads.AdManager;

/**
 * Shows one ad of a source: takes a ready ad from the group named by the key (without a key, from
 * a ready group, else the last group), starts it and follows it until it is dismissed; with auto refresh it shows the
 * next one after the source's retry interval.
 */
public class AdComponent<T extends AdComponent> {
    private final AdSource source;
    private String key;
    private boolean autoRefresh = true;
    private boolean destroyed;
    private AdUnitState state = AdUnitState.NONE;
    private AdInstance ad;
    private AdCallback<AdInstance> request;

    private final AdInstance.AdInstanceListener listener = new AdInstance.AdInstanceListener() {
        @Override
        public void onClick() {
        }

        @Override
        public void onShown() {
            setState(AdUnitState.SHOWN);
        }

        @Override
        public void onError(Throwable e, String msg) {
            setState(AdUnitState.FAILED);
        }

        @Override
        public void onClosed() {
            setState(AdUnitState.DISMISSED);
        }
    };

    public AdComponent(AdSource source) {
        this.source = source;
    }

    public T setKey(String key) {
        this.key = key;
        return (T) this;
    }

    public T setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return (T) this;
    }

    public AdUnitState getState() {
        return state;
    }

    /** The ad got for this component, or null. */
    public AdInstance getItem() {
        return ad;
    }

    public T show() {
        if (destroyed || (state != AdUnitState.NONE && state != AdUnitState.DISMISSED && state != AdUnitState.FAILED)) {
            return (T) this;
        }
        AdGroup group = key != null ? source.getGroupByKey(key) : null;
        for (int i = 0, size = source.getGroupCount(); key == null && i < size; ++i) {
            group = source.getGroup(i);
            if (group.getState() == AdGroup.AdGroupState.READY) {
                break;
            }
        }
        if (group == null) {
            setState(AdUnitState.FAILED);
            return (T) this;
        }
        // the previous ad went when it was dismissed or failed
        ad = null;
        request = new AdCallback<AdInstance>() {
            @Override
            public void onSuccess(AdInstance adInstance) {
                request = null;
                bindTo(adInstance);
                setState(AdUnitState.READY);
                source.onAdReady(AdComponent.this);
                adInstance.start(listener);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                request = null;
                setState(AdUnitState.FAILED);
            }

            @Override
            public boolean isCancelled() {
                return request != this;
            }
        };
        setState(AdUnitState.LOADING);
        group.requestAd(request, source.getRetryInterval());
        return (T) this;
    }

    protected void bindTo(AdInstance adBase) {
        this.ad = adBase;
    }

    /** Checks the ad again against the user's no-ads setting: a blocked ad goes at once. */
    public void refresh() {
        if (ad != null && AdManager.getInstance().isBlockedByNoAds(ad.getItem().getConfig(), new AdCallback<AdInstance>() {
            @Override
            public void onSuccess(AdInstance adInstance) {
            }

            @Override
            public void onFailure(Throwable t, String msg) {
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        })) {
            ad.destroy();
            setState(AdUnitState.FAILED);
        }
    }

    public void destroy() {
        destroyed = true;
        request = null;
        source.removeReadyAd(this);
        if (ad != null) {
            ad.destroy();
        }
    }

    private void setState(AdUnitState newState) {
        AdUnitState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (newState == AdUnitState.DISMISSED || newState == AdUnitState.FAILED) {
            source.removeReadyAd(this);
            if (ad != null) {
                // a dismissed or failed ad is done with: what it holds (a MoPub unit's slot) goes now
                ad.destroy();
            }
            Handler handler = source.getHost().getHandler();
            if (autoRefresh && !destroyed && handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                }, source.getRetryInterval());
            }
        }
        source.onAdStateChanged(this, oldState);
    }

    public enum AdUnitState {
        NONE,
        LOADING,
        READY,
        SHOWN,
        DISMISSED,
        FAILED,
    }
}
