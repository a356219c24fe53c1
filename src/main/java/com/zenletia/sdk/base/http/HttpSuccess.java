/*
 * A successful result: status, message, JSON data, parsed object, raw text and a failure field.
 */
package com.zenletia.sdk.base.http;

import com.zenletia.sdk.base.util.JsonNode;

public class HttpSuccess {
    public int status;
    public String message;
    public JsonNode jsonData;
    public Object parsed;
    public String rawText;
    public HttpFailure failure;
}
