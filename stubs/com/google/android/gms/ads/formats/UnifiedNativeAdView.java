// Plain stand-in for Google Mobile Ads: root view of a native ad; a click on an asset view is reported as an ad click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        for (View view : assetViews) {
            view.setOnClickListener(v -> {
                if (this.nativeAd instanceof c) {
                    ((c) this.nativeAd).click();
                }
            });
        }
    }

    public void setMediaView(MediaView view) {
        addAssetView(view);
    }

    public void setIconView(View view) {
        addAssetView(view);
    }

    public void setHeadlineView(View view) {
        addAssetView(view);
    }

    public void setStoreView(View view) {
        addAssetView(view);
    }

    public void setCallToActionView(View view) {
        addAssetView(view);
    }

    public void setBodyView(View view) {
        addAssetView(view);
    }

    public void setStarRatingView(View view) {
        addAssetView(view);
    }

    private void addAssetView(View view) {
        if (view != null && !assetViews.contains(view)) {
            assetViews.add(view);
        }
    }
}
