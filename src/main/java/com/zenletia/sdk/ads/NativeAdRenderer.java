/*
 * Renderer base whose subclasses build a view for a FacebookNativeAd; prepare is an empty hook
 * that subclasses may override.
 */
package com.zenletia.sdk.ads;

import android.view.View;

import com.zenletia.sdk.w.E.NativeAdapter;

@SuppressWarnings("WeakerAccess")
public abstract class NativeAdRenderer implements NativeAdapter {

    public abstract View createView(FacebookNativeAd ad);

    public void prepare(FacebookNativeAd ad) {
    }

}
