package com.zenletia.sdk.admob;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenletia.sdk.w.E.ViewBinder2;

public class AdmobNativeAttrs {
    public View root;
    public UnifiedNativeAdView adView;
    public ViewBinder2<Drawable> iconView;
    public AdmobMediaView mediaView;
    public ViewBinder2<CharSequence> headlineView;
    public ViewBinder2<Float> starRatingView;
    public ViewBinder2<CharSequence> storeView;
    public ViewBinder2<CharSequence> bodyView;
    public ViewBinder2<CharSequence> callToActionView;
}
