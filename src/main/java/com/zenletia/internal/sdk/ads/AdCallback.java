/*
 * Receives one asynchronous ad result, success or failure, and reports cancellation.
 */
package com.zenletia.internal.sdk.ads;

public interface AdCallback<T> {

    void onSuccess(T t);
    void onFailure(Throwable t, String msg);
    boolean isCancelled();
}
