/*
 * Process-wide entry point that creates HTTP requests sharing one thread manager, asset cache and
 * application context. init must run before newRequest, because until then those fields are null
 * and are passed as null into each request.
 */
package com.zenletia.sdk.base.http;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenletia.internal.sdk.base.HttpRequestImpl;

public class HttpApiManager {

    @SuppressLint("StaticFieldLeak")
    private static HttpApiManager instance;

    private ThreadManager threadManager;
    private Context appContext;
    private AssetCache assetCache;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static HttpApiManager getInstance() {
        if (instance == null) {
            synchronized (HttpApiManager.class) {
                if (instance == null) {
                    instance = new HttpApiManager();
                }
            }
        }

        return instance;
    }

    private HttpApiManager() {
    }

    public void init(Context context) {
        threadManager = new ThreadManager();
        assetCache = new AssetCache(context);
        appContext = context.getApplicationContext();
    }

    public HttpRequest newRequest() {
        return new HttpRequestImpl(appContext, threadManager, assetCache);
    }
}
