/*
 * Abstract NativeAdapter whose subclasses build the view for an AdmobNativeAd. onBind is an
 * optional hook that does nothing by default.
 */
package com.zenletia.sdk.admob;

import android.view.View;

import com.zenletia.sdk.w.E.NativeAdapter;

public abstract class AdmobNativeFactory implements NativeAdapter {

    public abstract View createView(AdmobNativeAd nativeAd);

	public void onBind(AdmobNativeAd nativeAd) {
	}
}
