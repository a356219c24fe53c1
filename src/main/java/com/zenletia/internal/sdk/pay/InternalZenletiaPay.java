/*
 * Pay controller that holds the current login identity, the registered pay listeners and whether
 * the app is in the background. Purchases go through a LoginGatedPayment kept as a tag on each
 * activity's record, so a purchase that needs a login resumes on that page afterwards. Order ids
 * either start OrderService at once or, while in the background, are queued until
 * startPendingOrders sends them together. Outcome callbacks are passed on to every listener, and
 * the login callback keeps pid and loginPlat current before making PaySubmitter reset and sync
 * orders.
 */
package com.zenletia.internal.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityTracker;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.login.SimpleLoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.sdk.pay.PayController;
import com.zenletia.sdk.pay.PayListener;

import java.util.ArrayList;
import java.util.LinkedList;

public class InternalZenletiaPay extends PayController {
    /**
     * Tag key under which a page's LoginGatedPayment is stored; PageVisibilityTracker reads the
     * same key when a page is destroyed.
     */
    int payPageKey;
    /**
     * Created on the first addListener, so every fan-out checks for null first.
     */
    private LinkedList<PayListener> listeners;
    ZenletiaLogger log = new ZenletiaLogger("ZenletiaPay");
    Context context;
    /**
     * Order ids queued by startOrderService while inBackground is true; created on first use and
     * emptied by startPendingOrders.
     */
    private LinkedList<Long> pendingOrderIds;
    /**
     * Written by PageVisibilityTracker: true after the last started page stops, false again one
     * second after a page starts.
     */
    boolean inBackground;
    PayClientProvider payClientProvider;
    PayClient payClient;
    String pid;
    int loginPlat;

    boolean serviceStarted = false;

    boolean clientStarted = false;

    /**
     * Incremented by CompletionTick each time it runs.
     */
    int tickCount = 0;

    /**
     * These static accessors cast getInstance(), so the controller instance must be an
     * InternalZenletiaPay or a ClassCastException is thrown.
     */
    static boolean isClientStarted() {
        return ((InternalZenletiaPay) getInstance()).clientStarted;
    }


    /**
     * On success the pid and platform are stored before the submitter is reset and synced, so the
     * sync runs for the new user; logout clears pid and sets the platform back to 1.
     */
    LoginListener loginCallback = new SimpleLoginListener() {
        @Override
        public void onSuccess(UserInfo user) {
            pid = user.getPid();
            loginPlat = user.getPlat();
            log.debug("login.success: " + user.getPid() + " | " + user.getPlat());

            PaySubmitter.getInstance().reset();
            PaySubmitter.getInstance().syncOrders();
        }

        @Override
        public void onError(ErrorInfo error) {
            log.debug("login.failed: " + error.getMsg(), error.getThrowable());
        }

        @Override
        public void onLogout() {
            pid = null;
            loginPlat = 1;
        }
    };

    /**
     * 获取当前用户ID
     */
    public static String getPid() {
        return ((InternalZenletiaPay) getInstance()).pid;
    }

    /**
     * 获取当前用户平台ID
     */
    public static int getPlat() {
        return ((InternalZenletiaPay) getInstance()).loginPlat;
    }

    /**
     * Starts the order service for the order, or queues the order while the app is in background
     */
    static void startOrderService(long orderId) {
        InternalZenletiaPay pay = ((InternalZenletiaPay) getInstance());
        // In the background the id is only queued; the next foreground start flushes the queue
        // once the client has started.
        if (pay.inBackground) {
            if (pay.pendingOrderIds == null) pay.pendingOrderIds = new LinkedList<>();
            pay.pendingOrderIds.addLast(orderId);
        } else {
            Intent intent = new Intent(pay.context, OrderService.class);
            // A single order uses the "payOrderId" extra, while a flushed batch uses
            // "payOrderIds".
            intent.putExtra("payOrderId", orderId);
            pay.context.startService(intent);
        }
    }

    @Override
    public void onRestored(String productId) {
        if (listeners != null) for (PayListener listener : listeners) {
            listener.onRestored(productId);
        }
    }

    @Override
    public void addListener(PayListener listener) {
        if (listeners == null) listeners = new LinkedList<>();
        listeners.add(listener);
    }

    @Override
    public void onPurchased(String productId) {
        if (listeners != null) for (PayListener listener : listeners) {
            listener.onPurchased(productId);
        }
    }

    @Override
    public void onFailed(String productId, Throwable error, String msg) {
        if (listeners != null) for (PayListener listener : listeners) {
            listener.onFailed(productId, error, msg);
        }
    }

    @Override
    public void onCancelled(String productId) {
        // The submitter is reset before listeners hear of the cancel.
        PaySubmitter.getInstance().reset();
        if (listeners != null) for (PayListener listener : listeners) {
            listener.onCancelled(productId);
        }
    }

    @Override
    public void removeListener(PayListener listener) {
        if (listeners != null) listeners.remove(listener);
    }

    /**
     * Set the payment client provider; only one provider may be attached
     */
    public void attachPayClient(PayClientProvider provider) {
        // A second attach throws, leaving the first provider in place.
        if (payClientProvider != null) {
            throw new IllegalStateException("Multiple pay client lib attach");
        }
        payClientProvider = provider;
    }

    @Override
    public void purchase(Activity activity, String productId) {
        // Reuses the page's tagged LoginGatedPayment or creates one bound to this activity with
        // its login listener registered, so a purchase waiting on login resumes after login;
        // PageVisibilityTracker unregisters that listener when the page is destroyed.
        ActivityRecord page = ActivityTracker.getInstance().getRecord(activity);
        LoginGatedPayment gated = (LoginGatedPayment) page.getTag(payPageKey);
        if (gated == null) {
            gated = new LoginGatedPayment();
            if (!gated.initialized) {
                gated.initialized = true;
                gated.activity = activity;
                LoginManager.getInstance().addListener(gated.loginListener);
            }
            page.setTag(payPageKey, gated);
        }
        if (gated == null) {
            log.error("not initialed");
            return;
        }
        gated.launchPayment(activity, productId);
    }

    final void startPendingOrders() {
        // Does nothing when the queue was never created or is empty.
        if (pendingOrderIds != null && pendingOrderIds.size() > 0) {
            // start the order service with all queued order ids
            Intent intent = new Intent(context, OrderService.class);
            // The ids are copied into an ArrayList for the intent, so clearing the queue
            // afterwards leaves the sent ids intact.
            intent.putExtra("payOrderIds", new ArrayList<>(pendingOrderIds));
            context.startService(intent);
            pendingOrderIds.clear();
        }
    }
}
