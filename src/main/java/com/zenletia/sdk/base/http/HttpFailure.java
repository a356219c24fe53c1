/*
 * Details of a failed request: status code, body, message and exception.
 */
package com.zenletia.sdk.base.http;

public class HttpFailure {
    public Integer code;
    public String body;
    public String message;
    public Throwable exception;
}
