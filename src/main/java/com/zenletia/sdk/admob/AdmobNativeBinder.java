/*
 * Turns an AdmobNativeAd into a view in a fixed order. The subclass fills an AdmobNativeAttrs in
 * populateViews, and createView checks the two required views. bindAssets then registers each
 * present binder with the UnifiedNativeAdView and fills its value, and only after that is the
 * native ad attached.
 */
package com.zenletia.sdk.admob;

import android.view.View;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public abstract class AdmobNativeBinder extends AdmobNativeFactory {
    @Override
    public View createView(AdmobNativeAd nativeAd) {
        final AdmobNativeAttrs attrs = new AdmobNativeAttrs();
        populateViews(nativeAd, attrs);
        // A missing root or adView stops here with IllegalArgumentException, before any asset is
        // bound.
        if (attrs.root == null) {
            throw new IllegalArgumentException("AdmobNativeAttrs.root is null");
        }
        if (attrs.adView == null) {
            throw new IllegalArgumentException("AdmobNativeAttrs.adView is null");
        }
        bindAssets(nativeAd, attrs);
        // Attaching comes after bindAssets so that the asset views are already registered on the
        // ad view.
        attrs.adView.setNativeAd(nativeAd.getNativeAd());
        return attrs.root;
    }

    protected abstract void populateViews(AdmobNativeAd nativeAd, AdmobNativeAttrs attrs);

    protected void bindAssets(AdmobNativeAd nativeAd, AdmobNativeAttrs attrs) {
        final UnifiedNativeAd ad = nativeAd.getNativeAd();
        // The media aspect ratio is set only when the media content's i() check passes; otherwise
        // it is left unchanged.
        if (attrs.mediaView != null) {
            attrs.adView.setMediaView(attrs.mediaView);
            MediaContent mc = ad.w();
            if (mc.i()) {
                attrs.mediaView.setAspectRatio(mc.q());
            }
        }
        if (attrs.iconView != null) {
            attrs.adView.setIconView(attrs.iconView.getView());
            NativeAd.Image icon = ad.v();
            // A missing icon is passed as null, so the binder still receives a value.
            if (icon != null) {
                attrs.iconView.setValue(icon.o());
            } else {
                attrs.iconView.setValue(null);
            }
        }
        if (attrs.headlineView != null) {
            attrs.adView.setHeadlineView(attrs.headlineView.getView());
            attrs.headlineView.setValue(ad.o());
        }
        if (attrs.storeView != null) {
            attrs.adView.setStoreView(attrs.storeView.getView());
            attrs.storeView.setValue(ad.D());
        }
        if (attrs.callToActionView != null) {
            attrs.adView.setCallToActionView(attrs.callToActionView.getView());
            attrs.callToActionView.setValue(ad.C());
        }
        if (attrs.bodyView != null) {
            attrs.adView.setBodyView(attrs.bodyView.getView());
            attrs.bodyView.setValue(ad.i());
        }
        if (attrs.starRatingView != null) {
            attrs.adView.setStarRatingView(attrs.starRatingView.getView());
            final Double starRating = ad.Z();
            // A missing star rating is bound as 0f instead of null.
            if (starRating != null) {
                attrs.starRatingView.setValue(starRating.floatValue());
            } else {
                attrs.starRatingView.setValue(0f);
            }
        }
    }
}
