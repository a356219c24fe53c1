/*
 * Gives one shared AdProvider, created lazily as an ApiServiceImpl, whose abstract calls send
 * events and ad requests and answer through an HttpCallback.
 */
package com.zenletia.sdk.api;

import android.annotation.SuppressLint;

import com.zenletia.internal.sdk.api.ApiServiceImpl;
import com.zenletia.sdk.base.http.HttpCallback;

public abstract class AdProvider {

    public static AdProvider getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the lock keeps two threads from both creating one.
        if (instance == null) {
            synchronized (AdProvider.class) {
                if (instance == null) {
                    instance = new ApiServiceImpl();
                }
            }
        }
        return instance;
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile AdProvider instance;

    public abstract void onEvent(HttpCallback callback);

    public abstract void loadAd(HttpCallback callback);

    public abstract void loadAdWithParams(String placementCode, String placement, String adId, HttpCallback callback);

    public abstract void loadAdWithId(String adId, HttpCallback callback);
}
