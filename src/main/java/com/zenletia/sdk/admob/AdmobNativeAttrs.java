/*
 * A plain holder that a populateViews implementation fills with the views for one native ad; only
 * root and adView are required, and each null binder is skipped when assets are bound.
 */
package com.zenletia.sdk.admob;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenletia.sdk.w.E.ViewBinder;

public class AdmobNativeAttrs {
    public View root;
    public UnifiedNativeAdView adView;
    public ViewBinder<Drawable> iconView;
    public AdmobMediaView mediaView;
    public ViewBinder<CharSequence> headlineView;
    public ViewBinder<Float> starRatingView;
    public ViewBinder<CharSequence> storeView;
    public ViewBinder<CharSequence> bodyView;
    public ViewBinder<CharSequence> callToActionView;
}
