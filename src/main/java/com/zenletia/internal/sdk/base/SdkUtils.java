package com.zenletia.internal.sdk.base;

import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.RequestInfo;

public class SdkUtils {

    /** What the request sent, once executed. */
    public static RequestInfo getRequestInfo(HttpRequest request) {
        return request instanceof HttpRequestImpl ? ((HttpRequestImpl) request).getRequestInfo() : null;
    }
}
