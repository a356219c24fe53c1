/*
 * Receives a request's outcome through either onFailure or onSuccess.
 */
package com.zenletia.sdk.base.http;

public interface HttpCallback {
    void onFailure(HttpRequest request, HttpFailure result);

    void onSuccess(HttpRequest request, HttpSuccess result);
}
