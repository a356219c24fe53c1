/*
 * Counts started pages to set owner.inBackground: the last stop sets it to true, and the first
 * start clears it one second later if exactly one page is still started then. That delayed check
 * also starts OrderService once per tracker and, when the pay client has started, flushes the
 * queued order ids. Destroying a page unregisters its LoginGatedPayment's login listener.
 */
package com.zenletia.internal.sdk.pay;

import android.content.Intent;

import com.activity.tracker.ActivityLifecycleCallback;
import com.activity.tracker.ActivityRecord;
import com.zenletia.internal.sdk.base.MainHandler;
import com.zenletia.sdk.login.LoginManager;

/**
 * Tracks whether the app has visible pages and starts the order service once it comes to the foreground;
 * a destroyed page's payment stops listening to the login
 */
final class PageVisibilityTracker implements ActivityLifecycleCallback {
    final InternalZenletiaPay owner;
    int count;
    boolean needsStart;

    PageVisibilityTracker(InternalZenletiaPay owner) {
        this.owner = owner;
        count = 0;
        needsStart = true;
    }

    @Override
    public void onActivityDestroyed(ActivityRecord page) {
        LoginGatedPayment gated = (LoginGatedPayment) page.getTag(owner.payPageKey);
        if (gated != null) {
            LoginManager.getInstance().removeListener(gated.loginListener);
        }
    }

    @Override
    public void onActivityStopped(ActivityRecord page) {
        // The guard keeps an unmatched stop from making the count negative.
        if (count > 0) {
            count -= 1;
            if (count == 0) {
                owner.inBackground = true;
            }
        }
    }

    @Override
    public void onActivityStarted(ActivityRecord page) {
        count += 1;
        if (count == 1) {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked after the one-second delay; if the page stopped again in that
                    // second (count 0), this run does nothing.
                    if (count == 1) {
                        owner.inBackground = false;
                        // needsStart starts true and is cleared here, so this tracker starts
                        // OrderService without an order id only once.
                        if (needsStart) {
                            needsStart = false;
                            owner.context.startService(new Intent(owner.context, OrderService.class));
                        }

                        if (owner.clientStarted) {
                            owner.startPendingOrders();
                        }
                    }
                }
            }, 1000L);
        }
    }
}
