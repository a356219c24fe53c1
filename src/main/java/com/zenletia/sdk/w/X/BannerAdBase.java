/*
 * Banner ad instance that, on start, hands itself to the container that BannerAdBuilder.bindTo
 * sets. The container's attach and detach callbacks then mark the ad shown or close it, and hiding
 * asks the container to refresh.
 */
package com.zenletia.sdk.w.X;

import android.view.View;

import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.AdViewBinder;
import com.zenletia.sdk.w.ViewProvider;

public abstract class BannerAdBase extends AdInstance implements ViewProvider {

    /**
     * Read from the item's source at construction, so that source must be a BannerAd or the cast
     * throws.
     */
    private AdPosition position;
    protected View adView;
    AdViewBinder<BannerAdBase> container;

    public BannerAdBase(AdItem item) {
        super(item);
        position = ((BannerAd) item.getSource()).getPosition();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    protected void onStart() {
        // Without a container the start fails with an error and nothing is bound.
        if (container == null) {
            fail(new AdException(1, "Ad container not set."), "Ad container not set.");
        } else {
            container.bind(this, new AdViewBinder.ViewStateListener() {
                @Override
                public void onAttached() {
                    markShown();
                }

                @Override
                public void onDetached() {
                    close();
                }
            });
        }
    }

    @Override
    protected void onHide() {
        if (container != null) {
            container.refresh();
        }
    }
}
