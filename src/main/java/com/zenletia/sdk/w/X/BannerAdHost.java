/*
 * Places a banner in a black strip added to the activity's content view, and shows an ad from a
 * pool once its first group is ready. setPosition builds the strip and its container. setAdPool
 * binds the pool, takes group 0's key as the placement, and then either shows an ad at once or
 * asks the group to load. onAdLoaded shows the ad if nothing is showing yet, and onAdDismissed
 * removes the strip and clears the placement. Calling setPosition first means the builder receives
 * a container rather than null.
 */
package com.zenletia.sdk.w.X;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenletia.sdk.w.AdComponent;
import com.zenletia.sdk.w.AdGroup;
import com.zenletia.sdk.w.AdViewBinder;

public class BannerAdHost {

    private Activity activity;
    private BannerAd adPool;
    private String placementId;
    private BannerAdBuilder shownAd;
    private AdViewBinder<BannerAdBase> adContainer;
    private ViewGroup frame;
    private boolean attached;

    public BannerAdHost(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing until both a pool and a placement are set. A group that is not READY is only
     * asked to load, so nothing is shown on this call.
     */
    private void tryShowAd() {
        if (adPool == null || TextUtils.isEmpty(placementId)) {
            return;
        }
        AdGroup group = adPool.getGroupByKey(placementId);
        if (group == null) return;
        if (group.getState() == AdGroup.AdGroupState.READY) {
            shownAd = adPool.createAdBuilder()
                    .setContainer(adContainer)
                    .setKey(placementId)
                    .setAutoRefresh(false)
                    .show();
        } else {
            group.loadItems();
        }
    }

    /**
     * Throws on a second call, so only one strip is ever added to the content view.
     */
    public BannerAdHost setPosition(AdPosition position) {
        if (this.frame != null) {
            throw new IllegalStateException("Repeat set container");
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Converts 50dp to pixels for the strip height, e.g. 150px at a display density of 3.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        switch (position) {
            case BOTTOM:
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case TOP:
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
        }
        this.frame = new FrameLayout(activity);
        this.frame.setLayoutParams(lp);
        this.frame.setBackgroundColor(Color.BLACK);
        this.adContainer = new FrameContainer(this.frame);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame);
        attached = true;
        return this;
    }

    /**
     * Returns early unless a pool and placement exist, no ad is shown yet, and the group's key
     * matches the placement, so only the first ready load for this placement shows an ad.
     */
    final void onAdLoaded(AdGroup group) {
        if (adPool == null) return;
        if (shownAd != null) return;
        if (TextUtils.isEmpty(placementId)) return;
        if (!TextUtils.equals(group.getKey(), placementId)) return;
        if (group.getState() == AdGroup.AdGroupState.READY) {
            shownAd = adPool.createAdBuilder()
                    .setContainer(adContainer)
                    .setKey(placementId)
                    .setAutoRefresh(false)
                    .show();
        }
    }

    /**
     * Ignores any builder other than the one currently shown. A DISMISSED state removes the strip
     * and nulls the placement, after which onAdLoaded and tryShowAd return early.
     */
    final void onAdDismissed(BannerAdBuilder builder) {
        if (adPool == null || shownAd != builder) return;
        if (builder.getState() == AdComponent.AdUnitState.DISMISSED) {
            shownAd = null;
            // attached is set only by setPosition, so frame exists when the strip is removed here.
            if (attached) {
                ((ViewGroup)activity.findViewById(android.R.id.content)).removeView(frame);
            }
            placementId = null;
        }
    }

    public void setAdPool(BannerAd adPool) {
        // The pool must belong to this host's activity, and only one pool can ever be set. The
        // pool is given this host back through setHost.
        if (activity != adPool.getHost().getActivity()) {
            throw new IllegalArgumentException("Other activity ad pool");
        }
        if (this.adPool != null) {
            throw new IllegalStateException("Already have ad pool");
        }
        this.adPool = adPool;
        this.adPool.setHost(this);
        // Takes the first group's key as the placement. If the pool has no groups this is null,
        // and tryShowAd then does nothing.
        placementId = adPool.getGroupCount() > 0 ? adPool.getGroup(0).getKey() : null;
        // 先销毁当前广告
        if (shownAd != null) {
            shownAd.destroy();
            shownAd = null;
        }
        // 尝试展示
        tryShowAd();
    }

    /**
     * Centers the ad view horizontally and vertically inside the strip.
     */
    private static final class FrameContainer extends  BannerContainer {

        FrameContainer(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected final ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
            FrameLayout.LayoutParams dst = new FrameLayout.LayoutParams(lp);
            dst.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            return dst;
        }
    }
}
