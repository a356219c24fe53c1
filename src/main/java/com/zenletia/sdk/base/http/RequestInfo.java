/*
 * Describes a request: content type, method, URL, Base64 body and parameter text.
 */
package com.zenletia.sdk.base.http;

public class RequestInfo {

    public String contentType;
    public String method;
    public String url;
    public String base64Body;
    public String paramsText;
}
