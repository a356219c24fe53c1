// Plain stand-in for the MoPub SDK: makes (or reuses) a view for a native ad and renders the ad
// into it with the ad's own renderer; the ViewBinder argument is not needed for that.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        View view = convertView != null ? convertView : nativeAd.createAdView(context, parent);
        nativeAd.renderAdView(view);
        return view;
    }
}
