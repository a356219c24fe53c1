/*
 * Native ad source that holds the adapters registered for its page, keyed by channel name, and at
 * init requires one for every channel the ad manager knows. Native ads look up their adapter here,
 * and the retry interval can be overridden from remote config.
 */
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
        int channelCount = AdManager.getInstance().getChannelCount();
        for (int i = 0; i < channelCount; i++) {
            AdChannel channel = AdManager.getInstance().getChannel(i);
            // The map is only checked here, not changed; the first channel without an adapter
            // stops init with an exception that names that channel.
            NativeAdapter adapter = adapters.get(channel.getChannelName());
            if (adapter == null) {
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
        // Config gives seconds, so 1.5 becomes 1500 ms; zero or a negative value falls back to the
        // parent interval.
        float seconds = ApiVersion.getInstance().getConfig().getChild("native_load_time").asFloat(0f);
        if (seconds > 0) {
            return (long) (seconds * 1000);
        }
        return super.getRetryInterval();
    }

    /**
     * Returns null for an unknown key, which NativeAdBase turns into a start failure.
     */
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
            NativeAdSource source = new NativeAdSource();
            source.adapters = AdapterRegistry.getInstance().getAdapters("p_y_p_2");
            return source;
        }
    }
}
