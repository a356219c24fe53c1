// Plain stand-in for the MoPub SDK: blank rewarded videos, by ad unit id.
// loadRewardedVideo answers onRewardedVideoLoadSuccess on the main looper, or
// onRewardedVideoLoadFailure while a test has set loadError; showRewardedVideo reports started,
// grants the reward (onRewardedVideoCompleted), then closes; or, if a test set playbackError,
// reports that error once.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;

public final class MoPubRewardedVideos {
    public static MoPubErrorCode loadError;
    public static MoPubErrorCode playbackError;
    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    public static void loadRewardedVideo(String adUnitId,
                                         MoPubRewardedVideoManager.RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            MoPubRewardedVideoListener l = listener;
            MoPubErrorCode error = loadError;
            if (l != null && error != null) {
                l.onRewardedVideoLoadFailure(adUnitId, error);
            } else if (l != null) {
                l.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static void showRewardedVideo(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            MoPubRewardedVideoListener l = listener;
            MoPubErrorCode error = playbackError;
            if (l != null && error != null) {
                playbackError = null;
                l.onRewardedVideoPlaybackError(adUnitId, error);
            } else if (l != null) {
                l.onRewardedVideoStarted(adUnitId);
                l.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                l.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
