// Plain stand-in for the MoPub SDK: inflates the binder's layout and fills the views it names
// (empty texts but the call to action's, the stand-in images of stubs/res, an empty media layout).
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenletia.R;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer {
    private final MediaViewBinder binder;

    public MoPubVideoNativeAdRenderer(MediaViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view) {
        MoPubStaticNativeAdRenderer.standInText(view, binder.titleId, "");
        MoPubStaticNativeAdRenderer.standInText(view, binder.textId, "");
        MoPubStaticNativeAdRenderer.standInText(view, binder.callToActionId, "Install");
        MoPubStaticNativeAdRenderer.standInText(view, binder.sponsoredTextId, "");
        MoPubStaticNativeAdRenderer.standInImage(view, binder.iconImageId, R.drawable.stub_ad_icon);
        MoPubStaticNativeAdRenderer.standInImage(view, binder.privacyInformationIconImageId, R.drawable.stub_ad_privacy_icon);
        View media = binder.mediaLayoutId == 0 ? null : view.findViewById(binder.mediaLayoutId);
        if (media instanceof ViewGroup) {
            ((ViewGroup) media).removeAllViews();
        }
    }
}
