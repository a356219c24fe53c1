/*
 * Keeps pending payment callbacks in a static map keyed by a long id, and hands each callback
 * either an order or a failure, at most once per instance. Callers register with put and later
 * claim the callback with take.
 */
package com.zenletia.internal.sdk.pay;

import com.zenletia.internal.sdk.pay.bean.PayOrder;
import com.zenletia.sdk.base.http.HttpFailure;

import java.util.HashMap;
import java.util.Map;

public abstract class PayCallback {
    /**
     * Removes the entry as it returns it, so a second take for the same id yields null; it also
     * yields null before any put.
     */
    static PayCallback take(long _id) {
        Map<Long, PayCallback> pending = PayCallback.pending;
        return null != pending ? pending.remove(_id) : null;
    }

    /**
     * Creates the map lazily on first use; a repeated id replaces the earlier callback.
     */
    static void put(long _id, PayCallback callback) {
        if (null == pending) {
            pending = new HashMap<>();
        }
        pending.put(_id, callback);
    }

    // The callback is delivered at most once.
    private boolean notified;

    final void deliver(PayOrder payOrder) {
        if (!notified) {
            notified = true;
            onDeliver(payOrder);
        }
    }

    final void deliver(HttpFailure failure) {
        if (!notified) {
            notified = true;
            onDeliver(failure);
        }
    }

    protected void onDeliver(PayOrder payOrder) {
    }

    protected void onDeliver(HttpFailure failure) {
    }


    private static Map<Long, PayCallback> pending;
}
