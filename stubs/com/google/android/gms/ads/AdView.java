// Plain stand-in for Google Mobile Ads: a banner view; loads answer on the main looper with an ad that
// shows the stand-in creative (stubs/res).
// A click on the view is the listener's click (C).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenletia.R;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (!destroyed && listener != null) {
                removeAllViews();
                ImageView creative = new ImageView(getContext());
                creative.setImageResource(R.drawable.stub_ad_banner);
                addView(creative);
                listener.o();
            }
        });
    }

    @Override
    public boolean performClick() {
        AdListener listener = adListener;
        if (!destroyed && listener != null) {
            listener.C();
        }
        return super.performClick();
    }

    /** Destroy. */
    public void i() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
