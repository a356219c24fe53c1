// Plain stand-in for the MoPub SDK: inflates the binder's layout and fills the views it names
// (empty texts but the call to action's, the stand-in images of stubs/res).
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletia.R;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view) {
        standInText(view, binder.titleId, "");
        standInText(view, binder.textId, "");
        standInText(view, binder.callToActionId, "Install");
        standInText(view, binder.sponsoredTextId, "");
        standInImage(view, binder.mainImageId, R.drawable.stub_ad_main_image);
        standInImage(view, binder.iconImageId, R.drawable.stub_ad_icon);
        standInImage(view, binder.privacyInformationIconImageId, R.drawable.stub_ad_privacy_icon);
    }

    static void standInText(View root, int id, String text) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    static void standInImage(View root, int id, int drawableId) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(drawableId);
        }
    }
}
