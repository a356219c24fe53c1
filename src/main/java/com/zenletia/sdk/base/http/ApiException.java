/*
 * Checked exception for API errors, with or without a message.
 */
package com.zenletia.sdk.base.http;

public class ApiException extends Exception {
    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
    }
}
