// Plain stand-in for the Facebook Audience Network SDK: a blank rewarded video.
// loadAd answers onAdLoaded on the main looper; show reports the impression, grants the
// reward (onRewardedVideoCompleted), then closes; or, if a test set showError, reports that error once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    public static AdError showError;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onAdLoaded(this);
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener l = listener;
            AdError error = showError;
            if (l != null && error != null) {
                showError = null;
                l.onError(this, error);
            } else if (l != null) {
                l.onLoggingImpression(this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public static final class LoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static final class LoadConfig {
        final RewardedVideoAdListener listener;

        LoadConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
