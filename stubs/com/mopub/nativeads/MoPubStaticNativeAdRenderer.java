// Plain stand-in for the MoPub SDK: inflates the binder's layout and blanks the views it names
// (empty texts, no images).
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
        blankText(view, binder.titleId);
        blankText(view, binder.textId);
        blankText(view, binder.callToActionId);
        blankText(view, binder.sponsoredTextId);
        blankImage(view, binder.mainImageId);
        blankImage(view, binder.iconImageId);
        blankImage(view, binder.privacyInformationIconImageId);
    }

    static void blankText(View root, int id) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText("");
        }
    }

    static void blankImage(View root, int id) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(null);
        }
    }
}
