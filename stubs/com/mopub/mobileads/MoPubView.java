// Plain stand-in for the MoPub SDK: a banner view that shows the stand-in creative (stubs/res) once loaded.
// loadAd answers onBannerLoaded on the main looper to whichever listener is set
// by then, or onBannerFailed while a test has set loadError; a click on the view is onBannerClicked.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenletia.R;

public class MoPubView extends FrameLayout {
    public static MoPubErrorCode loadError;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(MoPubAdSize adSize) {
        setMinimumHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAdListener l = listener;
            MoPubErrorCode error = loadError;
            if (!destroyed && l != null && error != null) {
                l.onBannerFailed(this, error);
            } else if (!destroyed && l != null) {
                removeAllViews();
                ImageView creative = new ImageView(getContext());
                creative.setImageResource(R.drawable.stub_ad_banner);
                addView(creative);
                l.onBannerLoaded(this);
            }
        });
    }

    @Override
    public boolean performClick() {
        if (!destroyed && listener != null) {
            listener.onBannerClicked(this);
        }
        return super.performClick();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }

    /** Banner heights in dp; MATCH_VIEW takes the height the layout gives it. */
    public enum MoPubAdSize {
        MATCH_VIEW(0),
        HEIGHT_50(50),
        HEIGHT_90(90),
        HEIGHT_250(250),
        HEIGHT_280(280);

        final int heightDp;

        MoPubAdSize(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
