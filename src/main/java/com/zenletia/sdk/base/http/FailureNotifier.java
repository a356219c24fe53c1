/*
 * Runnable that passes a failure to the request's callback when run, and does nothing if no
 * callback is set.
 */
package com.zenletia.sdk.base.http;

final class FailureNotifier implements Runnable {

    final HttpRequest request;
    final HttpFailure failure;

    FailureNotifier(HttpRequest request, HttpFailure failure) {
        this.request = request;
        this.failure = failure;
    }

    public final void run() {
        if (request.callback != null) {
            request.callback.onFailure(request, failure);
        }
    }
}
