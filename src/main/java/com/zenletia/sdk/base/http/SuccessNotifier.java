/*
 * Runnable that passes a success result to the request's callback when run, and skips delivery
 * when the callback is null.
 */
package com.zenletia.sdk.base.http;

final class SuccessNotifier implements Runnable {

    final HttpRequest request;
    final HttpSuccess success;

    SuccessNotifier(HttpRequest request, HttpSuccess success) {
        this.request = request;
        this.success = success;
    }

    public final void run() {
        if (request.callback != null) {
            request.callback.onSuccess(request, success);
        }
    }

}
