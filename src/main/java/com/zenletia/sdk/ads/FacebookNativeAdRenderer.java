/*
 * Turns a FacebookNativeAd into a ready view. createView has the subclass fill a fresh
 * NativeAdViews through bindViews, and rejects it if adContainer, adLayout or icon is unset. It
 * then calls bindNativeAd, which tags each present view with its Audience Network component role
 * and copies in the body, headline, call-to-action and star rating. Only after that does it
 * register adContainer with the NativeAd, passing the media and icon views and a click list
 * holding at most the call-to-action view.
 */
package com.zenletia.sdk.ads;

import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase.NativeComponentTag;
import com.facebook.ads.NativeAdBase.Rating;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public abstract class FacebookNativeAdRenderer extends NativeAdRenderer {

    /**
     * Subclasses put their views into vs here; optional views may stay null, and bindNativeAd
     * skips them.
     */
    protected abstract void bindViews(FacebookNativeAd ad, NativeAdViews vs);

    @Override
    public View createView(FacebookNativeAd ad) {
        NativeAdViews vs = new NativeAdViews();
        this.bindViews(ad, vs);
        if (vs.adContainer == null) {
            throw new IllegalArgumentException("FacebookNativeAttrs.root is null");
        }
        if (vs.adLayout == null) {
            throw new IllegalArgumentException("FacebookNativeAttrs.adLayout is null");
        }
        if (vs.icon == null) {
            throw new IllegalArgumentException("FacebookNativeAttrs.icon is null");
        }
        this.bindNativeAd(ad, vs);

        NativeAd nativeAd = ad.getNativeAd();
        List<View> clickableViews = new ArrayList<>();
        // With no call-to-action the list stays empty, so no view is passed as explicitly
        // clickable.
        if (vs.callToAction != null) {
            clickableViews.add(vs.callToAction.getView());
        }
        nativeAd.registerViewForInteraction(vs.adContainer, vs.mediaView, vs.icon, clickableViews);
        return vs.adContainer;
    }

    /**
     * Overridable, and each null check lets it also run when called directly with only some views
     * set.
     */
    protected void bindNativeAd(FacebookNativeAd ad, NativeAdViews vs) {
        NativeAd nativeAd = ad.getNativeAd();
        if (vs.icon != null) {
            NativeComponentTag.tagView(vs.icon, NativeComponentTag.AD_ICON);
        }
        if (vs.body != null) {
            NativeComponentTag.tagView(vs.body.getView(), NativeComponentTag.AD_BODY);
            vs.body.setValue(nativeAd.getAdBodyText());
        }
        if (vs.title != null) {
            NativeComponentTag.tagView(vs.title.getView(), NativeComponentTag.AD_TITLE);
            vs.title.setValue(nativeAd.getAdHeadline());
        }
        if (vs.mediaView != null) {
            NativeComponentTag.tagView(vs.mediaView, NativeComponentTag.AD_MEDIA);
        }
        if (vs.callToAction != null) {
            NativeComponentTag.tagView(vs.callToAction.getView(), NativeComponentTag.AD_CALL_TO_ACTION);
            vs.callToAction.setValue(nativeAd.getAdCallToAction());
        }
        if (vs.cover != null) {
            NativeComponentTag.tagView(vs.cover, NativeComponentTag.AD_COVER_IMAGE);
        }
        // A missing star rating is shown as 0 rather than leaving the widget unset.
        if (vs.rating != null) {
            Rating rating = nativeAd.getAdStarRating();
            if (rating == null) {
                vs.rating.setValue(0f);
            } else {
                vs.rating.setValue((float) rating.getValue());
            }
        }
    }

}
