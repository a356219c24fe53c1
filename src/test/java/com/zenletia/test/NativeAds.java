package com.zenletia.test;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenletia.sdk.w.AdComponent;
import com.zenletia.sdk.w.AdPurpose;
import com.zenletia.sdk.w.AdViewBinder;
import com.zenletia.sdk.w.E.NativeAdSource;
import com.zenletia.sdk.w.E.NativeAdBase;

/** Shows a native ad of the group named by the key into a parent view, as an app does. */
public final class NativeAds {
    private NativeAds() {
    }

    /** Returns once the ad is shown; its view is the parent's child. */
    public static AdComponent<?> show(Activity activity, final ViewGroup parent, String key) {
        NativeAdSource source = new NativeAdSource.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build();
        AdComponent<?> ad = source.createAdBuilder().setContainer(new AdViewBinder<NativeAdBase>() {
            @Override
            protected void render() {
                parent.removeView(getView());
            }

            @Override
            protected void onBound() {
                parent.addView(getView());
            }
        }).setKey(key).setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.SHOWN);
        return ad;
    }
}
