// Plain stand-in for the MoPub SDK: native ad requests.
// makeRequest answers, on the main looper, a blank NativeAd drawn by the first registered
// renderer (onNativeFail if none was registered).
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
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
            if (renderers.isEmpty()) {
                listener.onNativeFail(NativeErrorCode.NO_RENDERER);
            } else {
                listener.onNativeLoad(new NativeAd(renderers.get(0)));
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
