package com.zenletia.sdk.w.E;

import com.zenletia.internal.sdk.ads.AdChannel;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.w.AdSource;

import java.util.Map;

public class NativeAdSource extends AdSource {

    private Map<String, NativeAdapter> adapters;

    @Override
    protected void onInit() {
        super.onInit();
        int cc = AdManager.getInstance().getChannelCount();
        for (int i = 0; i < cc; i++) {
            AdChannel channel = AdManager.getInstance().getChannel(i);
            NativeAdapter inters = adapters.get(channel.getChannelName());
            if (inters == null) {
                throw new IllegalArgumentException(
                        String.format("Channel[%s] native ad adapter not found.Must use Builder.addAdapter add a channel adapter", channel.getChannelName()));
            }
        }
    }

    @Override
    public String getSourceId() {
        return "4";
    }

    @Override
    public long getRetryInterval() {
        float v = ApiVersion.getInstance().getConfig().getChild("native_load_time").asFloat(0f);
        if (v > 0) {
            return (long) (v * 1000);
        }
        return super.getRetryInterval();
    }

    public <T extends NativeAdapter> T getAdapter(String key) {
        return (T) adapters.get(key);
    }

    public NativeAdBuilder createAdBuilder() {
        return new NativeAdBuilder(this);
    }

    /** A source of the native ads of page "p_y_p_2", with the adapters the channels registered for it. */
    public static class Builder extends AdSourceBuilder<Builder, NativeAdSource> {
        @Override
        protected NativeAdSource createSource() {
            NativeAdSource s = new NativeAdSource();
            s.adapters = AdapterRegistry.getInstance().getAdapters("p_y_p_2");
            return s;
        }
    }
}
