/*
 * Banner ad source tied to one screen position and a requested width and height. At init it turns
 * off auto reload for every item in every group. Group and ad state changes go to the parent first
 * and then to a host set through setHost. The position supplies the source id and part of the
 * cache key, and the size becomes layout params for the banner view.
 */
package com.zenletia.sdk.w.X;

import android.view.ViewGroup;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.w.AdComponent;
import com.zenletia.sdk.w.AdGroup;
import com.zenletia.sdk.w.AdSource;

public class BannerAd extends AdSource {

    private int width;
    private int height;
    private AdPosition position;
    private BannerAdHost bannerHost;

    private BannerAd() {
        super();
    }

    public AdPosition getPosition() {
        return position;
    }

    @Override
    protected String buildCacheKey() {
        // Purpose code and position label joined by an underscore, so code x with label y gives
        // x_y and each position gets its own key.
        return getPurpose().getCode() + "_" + position.getLabel();
    }

    @Override
    protected void onInit() {
        super.onInit();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            AdGroup group = getGroup(i);
            int itemCount = group.getItemCount();
            for (int j = 0; j < itemCount; j++) {
                group.getItem(j).setAutoReload(false);
            }
        }
    }

    @Override
    public String getSourceId() {
        return position.getLabel();
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        // -1 maps to WRAP_CONTENT, 0 to MATCH_PARENT, and any other value is used as a pixel size;
        // with the Builder defaults of width 0 and height -1 the banner matches its parent's width
        // and wraps its height.
        int layoutWidth = getWidth() == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                (getWidth() == 0
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : getWidth());
        int layoutHeight = getHeight() == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                (getHeight() == 0
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : getHeight());
        return new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
    }

    @Override
    public long getRetryInterval() {
        // Remote seconds become milliseconds, so 2 gives 2000; a non-positive value keeps the
        // parent interval.
        float seconds = ApiVersion.getInstance().getConfig().getChild("banner_load_time").asFloat(0f);
        if (seconds > 0) {
            return (long) (seconds * 1000);
        }
        return super.getRetryInterval();
    }

    @Override
    protected void onGroupStateChanged(AdGroup group, AdGroup.AdGroupState state) {
        super.onGroupStateChanged(group, state);
        // The host is optional; with none set, state changes are handled only by the parent.
        if (bannerHost != null) {
            bannerHost.onAdLoaded(group);
        }
    }

    @Override
    protected void onAdStateChanged(AdComponent builder, AdComponent.AdUnitState state) {
        super.onAdStateChanged(builder, state);
        if (bannerHost != null) {
            bannerHost.onAdDismissed((BannerAdBuilder) builder);
        }
    }

    final void setHost(BannerAdHost host) {
        this.bannerHost = host;
    }

    public static class Builder extends AdSourceBuilder<Builder, BannerAd> {

        private int width = 0;
        private int height = -1;
        private AdPosition position = AdPosition.TOP;

        public Builder setPosition(AdPosition position) {
            // Null is rejected at once, so getSourceId and buildCacheKey, which both call
            // position.getLabel, never receive a null position from this Builder.
            if (position == null) {
                throw new IllegalArgumentException("type is null.");
            }
            this.position = position;
            return this;
        }

        @Override
        protected BannerAd createSource() {
            return build2();
        }

        protected BannerAd build2() {
            BannerAd source = new BannerAd();
            source.width = width;
            source.height = height;
            source.position = position;
            return source;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public BannerAdBuilder createAdBuilder() {
        return new BannerAdBuilder(this);
    }
}
