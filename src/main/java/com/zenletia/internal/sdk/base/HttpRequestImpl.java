package com.zenletia.internal.sdk.base;

import android.content.Context;

import com.zenletia.sdk.base.http.AssetCache;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.RequestInfo;
import com.zenletia.sdk.base.http.ThreadManager;

public class HttpRequestImpl extends HttpRequest {

    public HttpRequestImpl(Context context, ThreadManager executor, AssetCache assetCache) {
        super(context, executor, assetCache);
    }

    RequestInfo getRequestInfo() {
        return requestInfo;
    }
}
