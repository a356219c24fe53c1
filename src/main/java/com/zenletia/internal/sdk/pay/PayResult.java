/*
 * Read-only accessors describing a payment outcome's state, platform and identifiers.
 */
package com.zenletia.internal.sdk.pay;

public interface PayResult {
    String getServiceOrderId();

    PayState getPayState();

    String getPayOrderId();

    int getPayPlatform();

    String getPayId();

    String getPayToken();
}
