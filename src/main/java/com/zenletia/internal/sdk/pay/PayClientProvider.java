package com.zenletia.internal.sdk.pay;

/**
 * The interface description for obtaining the payment manipulation object
 * that needs to be implemented and used by the payment library
 */
public interface PayClientProvider {
    PayClient getPayClient();
}
