/*
 * Manages the ad items that share one group key, kept in priority order, and answers requests for
 * a ready ad. It derives a group state of NONE, LOADING or READY from its items. Each change goes
 * to the owning AdSource, and is then used on the host Handler to settle waiting requests: READY
 * hands an ad to the first open request, NONE fails it. Requests that cannot be met at once wait
 * as PendingLoad entries with an optional timeout. In non-exclusive sources the first three items
 * are favoured, both for the state and for deciding which items may load.
 */
package com.zenletia.sdk.w;

import android.os.Handler;

import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.ads.AdManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdGroup {
    /**
     * Starts at NONE and changes only through setState, which is where listeners and waiting
     * requests are notified.
     */
    private AdGroupState status = AdGroupState.NONE;
    private AdSource source;
    private String key;
    private List<AdItem> items;
    /**
     * Requests waiting for an ad, oldest first. The list is created by the first request that has
     * to wait and is drained from the front.
     */
    private LinkedList<PendingLoad> pendingLoads;

    /**
     * Keeps the configs in the order given. AdSource sorts them by descending priority, so index 0
     * is the most preferred item.
     */
    AdGroup(String key, AdSource source, List<AdConfig> configs) {
        this.key = key;
        this.source = source;
        items = new ArrayList<>(configs.size());
        for (AdConfig config : configs) {
            items.add(new AdItem(source, this, config));
        }
    }

    /**
     * Scans items in [start, end). Any READY item returns READY at once; otherwise at least one
     * LOADING item gives LOADING; otherwise NONE. Example: [LOADING, READY] gives READY at the
     * second item. An empty range gives NONE.
     */
    private AdGroupState computeState(final int start, final int end) {
        int waitCount = 0;
        for (int i = start; i < end; ++i) {
            AdItem adItem = getItem(i);
            if (adItem.getState() == AdItem.AdItemState.READY) {
                return AdGroupState.READY;
            }

            if (adItem.getState() == AdItem.AdItemState.LOADING) {
                waitCount++;
            }
        }

        if (waitCount > 0) {
            return AdGroupState.LOADING;
        }

        return AdGroupState.NONE;
    }

    /**
     * Returns without doing anything when the state is unchanged, so waiting requests are settled
     * only on a real transition.
     */
    private void setState(AdGroupState newState) {
        final AdGroupState oldState = status;

        if (oldState != newState) {
            status = newState;

            // The source hears the change synchronously; status already holds the new state, and
            // the old one is passed in.
            source.onGroupStateChanged(this, oldState);

            Handler handler = source.getHost().getHandler();
            if (handler != null) {
                // The runnable reads status when it runs, not newState, so if another transition
                // happens first it acts on the latest state. postAtFrontOfQueue puts it ahead of
                // messages already queued.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // LOADING has no case, so waiting requests stay queued until the group
                        // reaches READY or NONE, or until their timeout fires.
                        switch (status) {
                            case NONE:
                                // the first load that still waits hears the failure
                                while (pendingLoads != null && pendingLoads.size() > 0) {
                                    // Requests that are already done, finished or cancelled, are
                                    // dropped on the way. Those behind the one that fails keep
                                    // waiting for a later transition.
                                    PendingLoad waiting = pendingLoads.removeFirst();
                                    if (!waiting.isDone()) {
                                        waiting.fail("Load failed.");
                                        break;
                                    }
                                }
                                break;

                            case READY:
                                if (pendingLoads == null) {
                                    break;
                                }

                                PendingLoad load;
                                // At most one open request is served per transition. Done requests
                                // ahead of it are discarded, and the rest stay queued.
                                while (pendingLoads.size() > 0) {
                                    load = pendingLoads.removeFirst();
                                    if (!load.isDone()) {
                                        AdInstance adInstance = findReadyAd();
                                        if (adInstance == null) {
                                            load.fail("Invalid state.");
                                        } else {
                                            load.deliver(adInstance);
                                        }
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the ad taken from the first READY item in priority order, or null when no item is
     * READY.
     */
    private AdInstance findReadyAd() {
        for (int i = 0, size = getItemCount(); i < size; ++i) {
            AdItem adItem = getItem(i);
            if (adItem.getState() == AdItem.AdItemState.READY) {
                return adItem.takeAd();
            }
        }

        return null;
    }

    /**
     * Releases every item and cancels every waiting request. Cancel only marks a request finished,
     * so its callback gets neither success nor failure, and any pending timeout returns early.
     */
    final void release() {
        for (AdItem adItem : items) {
            adItem.release();
        }

        if (pendingLoads != null) {
            while (pendingLoads.size() > 0) {
                pendingLoads.removeFirst().cancel();
            }
        }
    }

    /**
     * In non-exclusive mode the first three items come first. A READY item among them gives READY;
     * otherwise any LOADING item among them gives LOADING; only when all three are in neither
     * state do the remaining items decide. Example: [LOADING, other, other, READY] gives LOADING
     * here, but READY in exclusive mode.
     */
    final void updateState() {
        final boolean trafficBalanceMode = !source.isExclusive();
        AdGroupState state;

        if (trafficBalanceMode) {
            int size = getItemCount();
            int waitCount = 0;
            state = null;

            // The window is capped at the list size. With fewer than three items and none loading,
            // computeState(3, size) gets an empty range and returns NONE.
            for (int i = 0, max = Math.min(3, size); i < max; ++i) {
                AdItem adItem = getItem(i);
                if (adItem.getState() == AdItem.AdItemState.READY) {
                    state = AdGroupState.READY;
                    break;
                }

                if (adItem.getState() == AdItem.AdItemState.LOADING) {
                    waitCount++;
                }
            }

            if (state == null) {
                state = waitCount > 0 ? AdGroupState.LOADING : computeState(3, size);
            }
        } else {
            state = computeState(0, getItemCount());
        }

        setState(state);
    }

    /**
     * Called from AdSource.pause for every group; resumeItems is the matching call from
     * AdSource.resume.
     */
    final void pauseItems() {
        for (AdItem adItem : items) {
            adItem.deactivate();
        }
    }

    final void resumeItems() {
        for (AdItem adItem : items) {
            adItem.activate();
        }
    }

    public String getKey() {
        return key;
    }

    public AdGroupState getState() {
        return status;
    }

    public int getItemCount() {
        return items.size();
    }

    public AdItem getItem(int index) {
        return items.get(index);
    }

    /**
     * Walks items in priority order and starts a load on each one that is neither READY nor
     * LOADING. It stops at the first READY item, so lower-priority items are not loaded while a
     * better one is ready. Example: [other, READY, other] loads only item 0.
     */
    public void loadItems() {
        for (int i = 0, size = getItemCount(); i < size; ++i) {
            AdItem adItem = getItem(i);
            if (adItem.getState() == AdItem.AdItemState.READY) {
                break;
            }

            if (adItem.getState() != AdItem.AdItemState.LOADING) {
                adItem.load();
            }
        }
    }

    public AdSource getSource() {
        return source;
    }

    /**
     * Exclusive sources let every item load. Otherwise the top three positions may always load,
     * and a lower item may load only when no item above it is READY. An item that is not in this
     * group gets false. Example: item 4 with item 1 READY gives false.
     */
    final boolean canLoad(AdItem item) {
        if (source.isExclusive()) {
            return true;
        }

        int pos = -1, readyCount = 0;
        for (int i = 0, size = getItemCount(); i < size; ++i) {
            AdItem adItem = getItem(i);
            if (adItem == item) {
                pos = i;
                break;
            }

            if (adItem.getState() == AdItem.AdItemState.READY) {
                readyCount++;
            }
        }

        if (pos >= 0) {
            if (pos < 3) {
                return true;
            } else {
                return readyCount == 0;
            }
        }

        return false;
    }

    /**
     * A cancelled callback is ignored. Otherwise the callback is served at once when the group is
     * READY and an ad can be taken; if not, loads start and a PendingLoad waits for setState or
     * its timeout.
     */
    final void requestAd(AdCallback<AdInstance> callback, long timeout) {
        if (callback.isCancelled()) {
            return;
        }

        AdInstance adInstance;
        // Short-circuit || means findReadyAd runs, and takes an ad, only when status is READY.
        if (status != AdGroup.AdGroupState.READY || (adInstance = findReadyAd()) == null) {
            loadItems();

            PendingLoad load = new PendingLoad(callback, timeout);
            if (pendingLoads == null) {
                pendingLoads = new LinkedList<>();
            }
            pendingLoads.add(load);
            load.scheduleTimeout(source.getHost());
        } else {
            AdConfig config = adInstance.getItem().getConfig();
            // When AdManager reports this ad blocked for the callback, the taken ad is destroyed
            // and the callback gets no call here.
            if (AdManager.getInstance().isBlockedByNoAds(config, callback)) {
                adInstance.destroy();
            } else {
                callback.onSuccess(adInstance);
            }
        }
    }

    public enum AdGroupState {
        NONE,
        LOADING,
        READY,
    }


    /**
     * One waiting request. finished turns true once, on delivery, failure, timeout or cancel, and
     * every later attempt returns early, so the callback hears at most one outcome.
     */
    static final class PendingLoad {
        private AdCallback<AdInstance> callback;
        private long timeoutMillis;
        private boolean finished;

        PendingLoad(AdCallback<AdInstance> callback, long timeout) {
            this.callback = callback;
            this.timeoutMillis = timeout;
        }

        final void cancel() {
            finished = true;
        }

        /**
         * No timer is set when the request is already finished, when timeoutMillis is zero or
         * negative, or when the host's handler has been cleared by onDestroy. Such a request waits
         * only for a state change.
         */
        final void scheduleTimeout(ActivityPlacement host) {
            if (finished) {
                return;
            }

            if (timeoutMillis <= 0L) {
                return;
            }

            Handler handler = host.getHandler();
            if (handler == null) {
                return;
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finished) {
                        return;
                    }

                    fail("Load timeout");
                }
            }, timeoutMillis);
        }

        /**
         * finished is set before the cancellation check, so a cancelled callback still closes the
         * request and the ad is not passed on.
         */
        final void deliver(AdInstance adInstance) {
            if (finished) {
                return;
            }

            finished = true;

            if (callback.isCancelled()) {
                return;
            }

            callback.onSuccess(adInstance);
        }

        final void fail(String msg) {
            if (finished) {
                return;
            }

            finished = true;

            if (callback.isCancelled()) {
                return;
            }

            callback.onFailure(null, msg);
        }

        /**
         * A cancelled callback counts as done even while finished is false, which lets setState
         * skip the request without calling fail.
         */
        final boolean isDone() {
            return finished || callback.isCancelled();
        }
    }
}
