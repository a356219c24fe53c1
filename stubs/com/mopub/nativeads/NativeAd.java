// Plain stand-in for the MoPub SDK: a blank native ad, drawn by the renderer it was loaded with.
// A click on its rendered view reports onClick.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private MoPubAdRenderer renderer;
    private MoPubNativeEventListener listener;
    private View renderedView;

    NativeAd(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view);
        renderedView = view;
        view.setOnClickListener(v -> {
            MoPubNativeEventListener l = listener;
            if (l != null) {
                l.onClick(v);
            }
        });
    }

    public void destroy() {
        listener = null;
        if (renderedView != null) {
            renderedView.setOnClickListener(null);
            renderedView = null;
        }
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
