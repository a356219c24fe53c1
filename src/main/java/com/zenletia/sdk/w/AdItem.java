/*
 * Tracks one ad slot for an AdSource within an AdGroup: load asks AdManager for an AdInstance,
 * moving state from NONE to LOADING and then to READY or FAILED, and takeAd hands the ready ad
 * out. Loads requested while inactive wait until activate. With autoReload on, each load result
 * arms a Handler timeout that reloads when the group allows, and every state change is reported to
 * the group and then the source.
 */
package com.zenletia.sdk.w;

import android.os.Handler;

import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.ads.AdManager;

public class AdItem {
    private AdSource source;
    private AdGroup group;
    private AdConfig config;

    private AdInstance ad;
    private boolean autoReload;

    private AdItemState state = AdItemState.NONE;
    private long reloadDelay;
    private boolean active;
    private boolean loadPending;
    private Runnable timeoutTask;
    private Throwable loadError;
    private String errorMessage;

    AdItem(AdSource adSource, AdGroup adGroup, AdConfig adConfig) {
        this.source = adSource;
        this.group = adGroup;
        this.config = adConfig;
        // A positive cache time becomes the refresh delay for ready ads; otherwise reloadDelay
        // stays 0 and the 300000 ms default applies.
        long cache = adSource.getCacheTime();
        this.autoReload = adSource.getPurpose().isInPage();
        if (cache > 0L) {
            this.reloadDelay = cache;
        }
    }

    public AdSource getSource() {
        return source;
    }

    public AdConfig getConfig() {
        return config;
    }

    public AdItemState getState() {
        return state;
    }

    public void setAutoReload(boolean enable) {
        autoReload = enable;
    }

    /**
     * Hands the ready ad to the caller without destroying it; the item drops back to NONE and
     * reloads at once if autoReload is set.
     */
    final AdInstance takeAd() {
        AdInstance adInstance = ad;
        if (adInstance != null) {
            ad = null;

            setState(AdItemState.NONE);

            if (autoReload) {
                load();
            }

            return adInstance;
        }

        return null;
    }

    private void discardAd() {
        // Clearing timeoutTask disarms any pending timeout, since its run compares itself against
        // this field.
        timeoutTask = null;
        if (ad != null) {
            ad.destroy();
            ad = null;
            setState(AdItemState.NONE);
        }
    }

    private void scheduleTimeout(long delay) {
        Handler handler = source.getHost().getHandler();
        if (handler == null) {
            return;
        }

        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Only the most recently scheduled task acts; older posted runnables see a
                // different timeoutTask and do nothing.
                if (this == timeoutTask) {
                    if (group.canLoad(AdItem.this)) {
                        load();
                    } else {
                        // When the group refuses the load, the held ad is dropped and another
                        // check follows in 300000 ms, five minutes.
                        discardAd();

                        if (autoReload) {
                            scheduleTimeout(300000L);
                        }
                    }
                }
            }
        };
        handler.postDelayed(timeoutTask, delay);
    }

    private void setState(AdItemState newState) {
        final AdItemState oldState = state;
        if (oldState == newState) {
            return;
        }

        state = newState;
        // Timeouts are armed only when leaving LOADING: a success with cache time 60000 refreshes
        // after 60000 ms, and a failure retries after 300000 ms.
        if (autoReload) {
            if (oldState == AdItemState.LOADING) {
                switch (newState) {
                    case FAILED:
                        scheduleTimeout(300000L);
                        break;

                    case READY:
                        // without a cache time a ready ad is refreshed on the default interval
                        if (reloadDelay > 0L) {
                            scheduleTimeout(reloadDelay);
                        } else {
                            scheduleTimeout(300000L);
                        }
                        break;
                }
            }
        }

        // The group recomputes its state before the source is told, with the old state passed
        // along.
        group.updateState();

        source.onItemStateChanged(this, oldState);
    }

    final void activate() {
        if (active) {
            return;
        }

        active = true;

        if (loadPending) {
            loadPending = false;
            load();
        }
    }

    final void deactivate() {
        if (!active) {
            return;
        }

        active = false;
    }

    final void load() {
        // A load already in flight makes this a no-op.
        if (state == AdItemState.LOADING) {
            return;
        }

        if (!active) {
            loadPending = true;
            return;
        }

        // Any held ad is destroyed before a new request, so an item holds at most one ad.
        discardAd();

        setState(AdItemState.LOADING);
        AdManager.getInstance().loadAd(this, new AdCallback<AdInstance>() {
            @Override
            public void onSuccess(AdInstance adInstance) {
                // A result arriving after the source is destroyed is destroyed and passed to
                // dispatchAd, and the item fails with code 8.
                if (source.isDestroyed()) {
                    adInstance.destroy();

                    AdManager.getInstance().dispatchAd(adInstance.getItem());

                    ad = null;
                    errorMessage = "Pool destroyed";
                    loadError = new AdException(8, errorMessage);
                    setState(AdItemState.FAILED);
                    return;
                }

                ad = adInstance;
                setState(AdItemState.READY);
            }

            @Override
            public void onFailure(Throwable e, String message) {
                ad = null;
                loadError = e;
                errorMessage = message;
                setState(AdItemState.FAILED);
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }

    /**
     * Deactivates and destroys any held ad; state is left as is, so group and source get no
     * notification.
     */
    final void release() {
        if (active) {
            deactivate();
        }

        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    public enum AdItemState {
        NONE,
        LOADING,
        READY,
        FAILED,
    }
}
