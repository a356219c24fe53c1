// Plain stand-in for the MoPub SDK: native ad requests.
// makeRequest answers, on the main looper, a blank NativeAd drawn by the first registered
// renderer of its kind: static, or video once a test set videoAds (onNativeFail if none fits).
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public static boolean videoAds;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MoPubAdRenderer renderer : renderers) {
                if ((renderer instanceof MoPubVideoNativeAdRenderer) == videoAds) {
                    listener.onNativeLoad(new NativeAd(renderer));
                    return;
                }
            }
            listener.onNativeFail(NativeErrorCode.NO_RENDERER);
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
