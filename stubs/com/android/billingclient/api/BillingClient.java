// Plain stand-in for Play Billing: the billing client. No store behind it: the connection is set up
// at once, sku queries answer the asked skus with a blank price, and a purchase flow ends unpaid
// (USER_CANCELED) unless a test calls setPayForTests(true). Paid purchases stay owned (returned by
// queryPurchases) until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final Object LOCK = new Object();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final AtomicLong ORDER_SEQ = new AtomicLong();
    private static volatile boolean payForTests;

    /**
     * Test hook. When true, launchBillingFlow pays: it makes a PURCHASED Purchase for the sku,
     * reports it OK to the PurchasesUpdatedListener and keeps it owned until consumed.
     * When false (the default) the flow ends with USER_CANCELED and no purchase.
     */
    public static void setPayForTests(boolean pay) {
        payForTests = pay;
    }

    /** Test hook: forgets owned purchases and turns paying off. */
    public static void resetForTests() {
        payForTests = false;
        synchronized (LOCK) {
            OWNED.clear();
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "Setup OK"));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkus()) {
            if (sku != null && !sku.isEmpty()) {
                details.add(new SkuDetails(sku, params.getType()));
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(
                result(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        final SkuDetails sku = params == null ? null : params.getSkuDetails();
        if (sku == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No sku details to buy");
        }
        final boolean pay = payForTests;
        mainHandler.post(() -> {
            if (!pay) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Purchase not paid"), null);
                return;
            }
            Purchase purchase = new Purchase(
                    "GPA.TEST-" + ORDER_SEQ.incrementAndGet(),
                    UUID.randomUUID().toString(),
                    sku.getSku(),
                    sku.getType(),
                    Purchase.PurchaseState.PURCHASED,
                    System.currentTimeMillis(),
                    context.getPackageName());
            synchronized (LOCK) {
                OWNED.add(purchase);
            }
            listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase));
        });
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Purchase purchase : OWNED) {
                if (skuType == null || skuType.equals(purchase.getSkuType())) {
                    list.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params == null ? null : params.getPurchaseToken();
        if (!ready) {
            mainHandler.post(() -> responseListener.onConsumeResponse(disconnected(), token));
            return;
        }
        boolean removed = false;
        synchronized (LOCK) {
            for (int i = 0; i < OWNED.size(); i++) {
                if (OWNED.get(i).getPurchaseToken().equals(token)) {
                    OWNED.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        final BillingResult answer = removed
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase with token " + token);
        mainHandler.post(() -> responseListener.onConsumeResponse(answer, token));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client not connected");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }
}
