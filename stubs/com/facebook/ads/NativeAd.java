// Plain stand-in for the Facebook Audience Network SDK: a native ad.
// loadAd answers onAdLoaded on the main looper; registering views puts the stand-in icon (stubs/res)
// in the icon view, and the clickable views report onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zenletia.R;

import java.util.List;

public class NativeAd extends NativeAdBase {
    private NativeAdListener listener;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdListener l = listener;
            if (l != null) {
                l.onAdLoaded(this);
            }
        });
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView,
                                           List<View> clickableViews) {
        if (iconView != null) {
            iconView.setImageResource(R.drawable.stub_ad_icon);
        }
        this.clickableViews = clickableViews;
        for (View v : clickableViews) {
            v.setOnClickListener(clicked -> {
                NativeAdListener l = listener;
                if (l != null) {
                    l.onAdClicked(this);
                }
            });
        }
    }

    public void destroy() {
        listener = null;
        if (clickableViews != null) {
            for (View v : clickableViews) {
                v.setOnClickListener(null);
            }
            clickableViews = null;
        }
    }

    public static final class LoadConfigBuilder {
        private NativeAdListener listener;

        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static final class LoadConfig {
        final NativeAdListener listener;

        LoadConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
