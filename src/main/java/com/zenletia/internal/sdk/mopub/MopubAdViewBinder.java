/*
 * Fills in the layout and view ids that the ad SDK's native renderers use: one method for static
 * ads and one for video ads. Each method writes into the view-id holder it is given. Both use the
 * same ids for title, text, icon, call-to-action, privacy icon and sponsored text, so both layout
 * files need views with those ids.
 */
package com.zenletia.internal.sdk.mopub;

import com.mopub.nativeads.MoPubNative;
import com.zenletia.sdk.mopub.MediaViewIds;
import com.zenletia.sdk.mopub.NativeViewIds;
import com.zenletia.sdk.mopub.R;
import com.zenletia.sdk.mopub.StandardNativeRenderers;

final class MopubAdViewBinder extends StandardNativeRenderers {

    /**
     * Static ads show a main image, so mainImageId is set here and mediaLayoutId is not.
     */
    @Override
    public final void configureStaticBinder(MoPubNative moPubNative, NativeViewIds vb) {
        vb.layoutId = R.layout.zenletia_mopub_native_ad_list_item;
        vb.titleId = R.id.zenletia_native_title;
        vb.textId = R.id.zenletia_native_text;
        vb.mainImageId = R.id.zenletia_native_main_image;
        vb.iconImageId = R.id.zenletia_native_icon_image;
        vb.callToActionId = R.id.zenletia_native_cta;
        vb.privacyInformationIconImageId = R.id.zenletia_native_privacy_information_icon_image;
        vb.sponsoredTextId = R.id.zenletia_native_sponsored_text_view;
    }

    /**
     * Video ads put their media into mediaLayoutId instead of a main image view. The other ids
     * match the static binder, so a change to a shared id must be made in both layouts.
     */
    @Override
    public final void configureVideoBinder(MoPubNative moPubNative, MediaViewIds vb) {
        vb.layoutId = R.layout.zenletia_mopub_video_ad_list_item;
        vb.titleId = R.id.zenletia_native_title;
        vb.textId = R.id.zenletia_native_text;
        vb.mediaLayoutId = R.id.zenletia_native_media_layout;
        vb.iconImageId = R.id.zenletia_native_icon_image;
        vb.callToActionId = R.id.zenletia_native_cta;
        vb.privacyInformationIconImageId = R.id.zenletia_native_privacy_information_icon_image;
        vb.sponsoredTextId = R.id.zenletia_native_sponsored_text_view;
    }
}
