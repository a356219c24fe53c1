/*
 * Callbacks that report the outcome of a purchase, restore, failure or cancellation for one
 * product id.
 */
package com.zenletia.sdk.pay;

public interface PayListener {
    void onRestored(String productId);

    void onPurchased(String productId);

    void onFailed(String productId, Throwable throwable, String msg);

    void onCancelled(String productId);
}
