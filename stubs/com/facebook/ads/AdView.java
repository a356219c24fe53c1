// Plain stand-in for the Facebook Audience Network SDK: a banner view that shows the stand-in creative
// (stubs/res) once loaded.
// loadAd answers onAdLoaded on the main looper; nothing goes over the network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenletia.R;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setMinimumHeight(Math.round(size.heightDp * context.getResources().getDisplayMetrics().density));
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l != null) {
                removeAllViews();
                ImageView creative = new ImageView(getContext());
                creative.setImageResource(R.drawable.stub_ad_banner);
                addView(creative);
                l.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    public static final class LoadConfigBuilder {
        private AdListener listener;

        public LoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static final class LoadConfig {
        final AdListener listener;

        LoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
