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
    private BannerAdHost host2;

    private BannerAd() {
        super();
    }

    public AdPosition getPosition() {
        return position;
    }

    @Override
    protected String buildCacheKey() {
        String pos = position.getLabel();
        return getPurpose().getCode() + "_" + pos;
    }

    @Override
    protected void onInit() {
        super.onInit();
        int gc = getGroupCount();
        for (int i = 0; i < gc; i++) {
            AdGroup group = getGroup(i);
            int gic = group.getItemCount();
            for (int j = 0; j < gic; j++) {
                group.getItem(j).setAutoReload(false);
            }
        }
    }

    @Override
    public String getSourceId() {
        return position.getLabel();
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        int aw = getWidth() == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                (getWidth() == 0
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : getWidth());
        int ah = getHeight() == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                (getHeight() == 0
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : getHeight());
        return new ViewGroup.LayoutParams(aw, ah);
    }

    @Override
    public long getRetryInterval() {
        float v = ApiVersion.getInstance().getConfig().getChild("banner_load_time").asFloat(0f);
        if (v > 0) {
            return (long) (v * 1000);
        }
        return super.getRetryInterval();
    }

    @Override
    protected void onGroupStateChanged(AdGroup group, AdGroup.AdGroupState state) {
        super.onGroupStateChanged(group, state);
        if (host2 != null) {
            host2.onAdLoaded(group);
        }
    }

    @Override
    protected void onAdStateChanged(AdComponent builder, AdComponent.AdUnitState state) {
        super.onAdStateChanged(builder, state);
        if (host2 != null) {
            host2.onAdDismissed((BannerAdBuilder) builder);
        }
    }

    final void setHost(BannerAdHost host) {
        this.host2 = host;
    }

    public static class Builder extends AdSourceBuilder<Builder, BannerAd> {

        private int width = 0;
        private int height = -1;
        private AdPosition position = AdPosition.TOP;

        public Builder setPosition(AdPosition position) {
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
            BannerAd s = new BannerAd();
            s.width = width;
            s.height = height;
            s.position = position;
            return s;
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
