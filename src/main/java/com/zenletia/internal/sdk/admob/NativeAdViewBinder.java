package com.zenletia.internal.sdk.admob;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenletia.sdk.admob.AdmobNativeAd;
import com.zenletia.sdk.admob.AdmobNativeAttrs;
import com.zenletia.sdk.admob.AdmobNativeBinder;
import com.zenletia.sdk.admob.ResourceIds;
import com.zenletia.sdk.w.E.ViewBinders;

final class NativeAdViewBinder extends AdmobNativeBinder {
  @Override
  protected final void populateViews(AdmobNativeAd nativeAd, AdmobNativeAttrs attributes) {
    attributes.root = nativeAd.getItem().getSource().getHost()
        .getActivity()
        .getLayoutInflater()
        .inflate(ResourceIds.Layout.zenletia_admob_nad_pyp2, null, false);
    attributes.adView = (UnifiedNativeAdView) attributes.root;
    attributes.mediaView = attributes.root.findViewById(ResourceIds.Id.zenletia_media);
    attributes.iconView = ViewBinders.bindImage(attributes.root.findViewById(ResourceIds.Id.zenletia_icon));
    attributes.headlineView = ViewBinders.bindText(attributes.root.findViewById(ResourceIds.Id.zenletia_title));
    attributes.storeView = ViewBinders.bindText(attributes.root.findViewById(ResourceIds.Id.zenletia_store));
    attributes.callToActionView = ViewBinders.bindText(attributes.root.findViewById(ResourceIds.Id.zenletia_install));
    attributes.bodyView = ViewBinders.bindText(attributes.root.findViewById(ResourceIds.Id.zenletia_body));
    attributes.starRatingView = ViewBinders.bindRating(attributes.root.findViewById(ResourceIds.Id.zenletia_stars));
  }

  @Override
  protected final void bindAssets(AdmobNativeAd nativeAd, AdmobNativeAttrs attributes) {
    super.bindAssets(nativeAd, attributes);
    UnifiedNativeAd nativeAdContent = nativeAd.getNativeAd();
    View bottomCard = attributes.root.findViewById(ResourceIds.Id.zenletia_bottom);
    if (nativeAdContent.v() == null) {
      attributes.iconView.getView().setVisibility(View.GONE);
    } else {
      attributes.iconView.getView().setVisibility(View.VISIBLE);
    }
    if (TextUtils.isEmpty(nativeAdContent.i())) {
      attributes.bodyView.getView().setVisibility(View.GONE);
    } else {
      attributes.bodyView.getView().setVisibility(View.VISIBLE);
    }
    if (nativeAdContent.Z() == null) {
      attributes.starRatingView.getView().setVisibility(View.GONE);
    } else {
      attributes.starRatingView.getView().setVisibility(View.VISIBLE);
    }
    if (TextUtils.isEmpty(nativeAdContent.D())) {
      attributes.storeView.getView().setVisibility(View.GONE);
    } else {
      attributes.storeView.getView().setVisibility(View.VISIBLE);
    }
    VideoController vc = nativeAdContent.w();
    if (vc.i()) {
      bottomCard.setVisibility(View.GONE);
      vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
        @Override
        public final void v() {
          super.v();
        }
      });
    } else {
      bottomCard.setVisibility(View.VISIBLE);
    }
  }
}
