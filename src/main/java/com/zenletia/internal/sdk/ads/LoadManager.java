/*
 * Controls concurrent loads of the same ad unit for one ad format, keyed by the unit config's
 * extra value. Each load locks its key until the subclass's doLoad reports back or unlock is
 * called from outside. The limit decides what a second request for a locked key gets: NO_LIMIT
 * starts it anyway, ABORT fails it with code 9, and WAIT queues it. Unlocking a key starts the
 * oldest queued request for that key.
 */
package com.zenletia.internal.sdk.ads;

import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public abstract class LoadManager {

    public enum LoadLimit {
        NO_LIMIT,
        ABORT,
        WAIT
    }

    private ZenletiaLogger logger = new ZenletiaLogger("LoadManager");
    private LoadLimit limit;
    private boolean queueable;
    /**
     * Lock state per unit key, created on first lock and kept afterwards.
     */
    private Map<Object, LockState> locks;

    LoadManager(LoadLimit limit, boolean queueable) {
        this.limit = limit;
        this.queueable = queueable;
        locks = new HashMap<>();
    }

    private boolean isLocked(AdItem adItem) {
        Object key = getKey(adItem);
        LockState state = locks.get(key);
        return state != null && state.locked;
    }

    private void lock(AdItem adItem) {
        getLockState(adItem).locked = true;
        logger.debug("lock: " + adItem.getConfig());
    }

    /**
     * Wraps the caller's callback so the key is unlocked before the result is passed on. A queued
     * request for the same key therefore starts before the caller's own onSuccess or onFailure
     * runs. Cancellation checks are simply forwarded.
     */
    private void loadAndUnlock(final AdItem adItem, final AdCallback<AdInstance> cb) {
        lock(adItem);
        doLoad(adItem, new AdCallback<AdInstance>() {

            @Override
            public void onSuccess(AdInstance adInstance) {
                unlock(adItem);
                cb.onSuccess(adInstance);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                unlock(adItem);
                cb.onFailure(t, msg);
            }

            @Override
            public boolean isCancelled() {
                return cb.isCancelled();
            }
        });
    }

    private LockState getLockState(AdItem adItem) {
        Object key = getKey(adItem);
        LockState state = locks.get(key);
        if (state == null) {
            state = new LockState();
            locks.put(key, state);
        }
        return state;
    }

    /**
     * Items whose configs share an extra value share one lock and one queue.
     */
    public Object getKey(AdItem adItem) {
        return adItem.getConfig().getExtra();
    }

    protected abstract void doLoad(AdItem adItem, AdCallback<AdInstance> cb);

    /**
     * Only a locked key is affected, so a repeated unlock does nothing. When requests are waiting,
     * the oldest item and callback pair is removed and passed to load, which locks the key again
     * for it.
     */
    final void unlock(AdItem adItem) {
        Object key = getKey(adItem);
        LockState state = locks.get(key);
        if (state != null && state.locked) {
            state.locked = false;
            logger.debug("unlock: " + adItem.getConfig());
            if (state.waiting != null) {
                if (state.waiting.size() > 0) {
                    // queued entries are stored as pairs: item, then callback
                    load((AdItem) state.waiting.removeFirst(), (AdCallback<AdInstance>) state.waiting.removeFirst());
                }
            }
        }
    }

    /**
     * Under WAIT, for example, two calls for the same key while the first is still loading leave
     * four entries in the queue. Each finished load starts the next, so the loads run strictly one
     * after another.
     */
    final void load(final AdItem adItem, final AdCallback<AdInstance> cb) {
        logger.debug("load: " + adItem.getConfig());
        switch (limit) {
            case NO_LIMIT:
                loadAndUnlock(adItem, cb);
                return;
            case ABORT:
                if (isLocked(adItem)) {
                    String message = String.format("Position[%s] is using.", adItem.getConfig());
                    cb.onFailure(new AdException(9, message), message);
                    return;
                }
                loadAndUnlock(adItem, cb);
                return;
            case WAIT:
                if (isLocked(adItem)) {
                    LockState state = getLockState(adItem);
                    if (state.waiting == null) {
                        state.waiting = new LinkedList<>();
                    }
                    state.waiting.add(adItem);
                    state.waiting.add(cb);
                    return;
                }
                loadAndUnlock(adItem, cb);
                return;
            default:
                return;
        }
    }

    private static final class LockState {
        boolean locked;
        /**
         * Holds items and callbacks in alternation, and is only filled under WAIT.
         */
        LinkedList<Object> waiting;
    }
}
