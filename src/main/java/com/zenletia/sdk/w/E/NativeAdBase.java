/*
 * Native ad instance that, on start, checks it has an adapter and a container, builds its view
 * once, lets the subclass fill it, and hands itself to the container. The container's attach and
 * detach callbacks then mark the ad shown or close it. The adapter is looked up on the item's
 * source by the item's channel name.
 */
package com.zenletia.sdk.w.E;

import android.view.View;

import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.AdViewBinder;
import com.zenletia.sdk.w.ViewProvider;

public abstract class NativeAdBase<T extends NativeAdapter> extends AdInstance implements ViewProvider {

    /**
     * Built by createView on the first start and kept for later starts; getView returns null until
     * then.
     */
    private View adView;
    protected T adapter;
    AdViewBinder<NativeAdBase> container;

    public NativeAdBase(AdItem item) {
        super(item);
        adapter = ((NativeAdSource) item.getSource()).getAdapter(item.getConfig().getChannelName());
    }

    protected abstract View createView();

    @Override
    public View getView() {
        return adView;
    }

    protected abstract void bindView();

    @Override
    protected void onStart() {
        // Checks run adapter first, then container, then view, so each failure reports its own
        // error code and ends the start without binding.
        if (adapter == null) {
            fail(new AdException(3, "Adapter not found."), "Adapter not found.");
            return;
        }
        if (container == null) {
            fail(new AdException(1, "Container not found."), "Container not found.");
            return;
        }
        if (adView == null) {
            adView = createView();
        }
        bindView();
        if (adView == null) {
            fail(new AdException(4, "Create ad view failed."), "Create ad view failed.");
            return;
        }
        container.bind(this, new AdViewBinder.ViewStateListener() {
            @Override
            public void onAttached() {
                NativeAdBase.this.markShown();
            }

            @Override
            public void onDetached() {
                NativeAdBase.this.close();
            }
        });
    }

    @Override
    protected void onHide() {
        if (container != null) {
            container.refresh();
        }
    }
}
