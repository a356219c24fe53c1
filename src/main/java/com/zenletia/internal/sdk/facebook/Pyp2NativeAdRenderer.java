/*
 * Builds one native ad layout. bindViews inflates the layout through the host activity and fills
 * the view holder, and bindNativeAd runs the parent binding before showing or hiding the star
 * rating.
 */
package com.zenletia.internal.sdk.facebook;

import android.view.View;

import com.facebook.ads.NativeAdLayout;
import com.zenletia.sdk.ads.FacebookNativeAd;
import com.zenletia.sdk.ads.FacebookNativeAdRenderer;
import com.zenletia.sdk.ads.NativeAdViews;
import com.zenletia.sdk.ads.ResourceIds;
import com.zenletia.sdk.w.E.ViewBinders;

final class Pyp2NativeAdRenderer
    extends FacebookNativeAdRenderer {

  @Override
  protected final void bindViews(FacebookNativeAd ad, NativeAdViews views) {
    // Inflating with a null parent and false leaves the container detached, so whoever uses the
    // holder must attach it.
    views.adContainer = ad.getItem().getSource().getHost().getActivity().
        getLayoutInflater().inflate(ResourceIds.Layout.zenletia_facebook_nad_pyp2, null, false);
    // The cast needs the layout's root to be a NativeAdLayout, or a ClassCastException is thrown
    // here.
    views.adLayout = (NativeAdLayout) views.adContainer;
    views.mediaView = views.adContainer.findViewById(ResourceIds.Id.zenletia_media);
    views.icon = views.adContainer.findViewById(ResourceIds.Id.zenletia_icon);
    views.body = ViewBinders.bindText(views.adContainer.findViewById(ResourceIds.Id.zenletia_body));
    views.callToAction = ViewBinders.bindText(views.adContainer.findViewById(ResourceIds.Id.zenletia_install));
    views.title = ViewBinders.bindText(views.adContainer.findViewById(ResourceIds.Id.zenletia_title));
    views.rating = ViewBinders.bindRating(views.adContainer.findViewById(ResourceIds.Id.zenletia_stars));
  }

  @Override
  protected final void bindNativeAd(FacebookNativeAd ad, NativeAdViews views) {
    super.bindNativeAd(ad, views);

    // A null star rating gives GONE, so the row takes no space; any non-null rating, even zero,
    // keeps it VISIBLE.
    views.rating.getView().setVisibility(
        (ad.getNativeAd().getAdStarRating() == null)
            ? View.GONE
            : View.VISIBLE);
  }

}
