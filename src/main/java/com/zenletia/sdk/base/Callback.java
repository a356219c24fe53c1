/*
 * Receives either a boolean outcome or a failure with a message.
 */
package com.zenletia.sdk.base;

public interface Callback {
    void onResult(boolean shown);

    void onError(Throwable error, String msg);
}
