package com.zenletia.internal.sdk.pay;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * The interface description of the payment manipulation object
 * that needs to be implemented and used by the payment library
 */
public interface PayClient {
    int getPayPlatform();

    /**
     * Initialize payment platform SDK
     */
    void init(Context app);

    /**
     * Add passive purchase monitoring callback
     */
    void addPassiveListener(PassivePayListener listener);

    /**
     * Report the purchases not yet finished to the callback once
     */
    void queryPassivePays(PassivePayListener listener);

    /*
     * Initiate a purchase request
     */
    void requestPurchase(
            Activity activity,
            long payOrderId,
            AdPurchaseType adPurchaseType,
            String productId,
            PurchaseCallback callback);

    /**
     * Complete order operation
     */
    void finishOrder(String payToken, String unionOrderId, PurchaseCallback callback);

    void setCompletionCallback(Runnable callback);

    /**
     * Shared by requestPurchase and finishOrder to report an order, an error with its message, or
     * cancellation.
     */
    interface PurchaseCallback {
        void onCancelled();

        /**
         * Purchase order callback created
         */
        void onOrder(PayResult result);

        /**
         * Purchase request processing failed
         */
        void onError(Throwable reason, String msg);
    }

    interface PassivePayListener {
        /**
         * Used both by the standing listener from addPassiveListener and by the one-time report
         * from queryPassivePays.
         */
        void onPassivePays(List<PayResult> passiveOrders);
    }
}
