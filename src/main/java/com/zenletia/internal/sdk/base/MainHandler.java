package com.zenletia.internal.sdk.base;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler of the main thread.
 */
public final class MainHandler {
    private static Handler handler;

    private MainHandler() {
    }

    public static synchronized Handler getInstance() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
