/*
 * Lazily creates a single process-wide provider, always the SdkProviderImpl subclass, and declares
 * abstract hooks for banners, work on an activity, initialization callbacks and permissions, which
 * that subclass implements.
 */
package com.zenletia.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.zenletia.internal.sdk.base.SdkProviderImpl;
import com.zenletia.sdk.base.dialog.LikeDialog;

public abstract class SdkProvider {

    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SdkProvider instance;
    /**
     * Public, writable default of 2000; getTimeout is abstract, so whether it reads this field is
     * up to the subclass.
     */
    public int timeout = 2000;

    public static SdkProvider getInstance() {
        if (instance == null) {
            synchronized (SdkProvider.class) {
                if (instance == null) {
                    instance = new SdkProviderImpl();
                }
            }
        }
        return instance;
    }

    public abstract LikeDialog createBanner(Activity activity);

    public abstract boolean isShown(Activity activity);

    public abstract void runOnActivity(Activity activity, Runnable runnable);

    public abstract void init(Context context, Callback callback);

    public abstract void setCallback(Callback callback);

    public abstract void requestPermissions(String[] policyFiles);

    public abstract int getTimeout();
}
