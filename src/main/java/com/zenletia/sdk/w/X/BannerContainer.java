/*
 * Binds a banner ad view into a given parent. On binding, it sizes the view with layout params
 * from the ad's source and adds it to the parent. render removes it.
 */
package com.zenletia.sdk.w.X;

import android.view.ViewGroup;

import com.zenletia.sdk.w.AdViewBinder;

public class BannerContainer extends AdViewBinder<BannerAdBase> {

    private ViewGroup parent;

    public BannerContainer(ViewGroup parent) {
        if (parent == null) {
            throw new IllegalArgumentException("parent is null.");
        }
        this.parent = parent;
    }

    @Override
    protected void render() {
        parent.removeView(getView());
    }

    /**
     * Subclasses override this to return params matching their parent's layout type.
     */
    protected ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        return new ViewGroup.LayoutParams(lp);
    }

    @Override
    protected void onBound() {
        ViewGroup.LayoutParams lp = copyLayoutParams(((BannerAd) getAd().getItem().getSource()).createLayoutParams());
        getView().setLayoutParams(lp);
        parent.addView(getView());
    }
}
