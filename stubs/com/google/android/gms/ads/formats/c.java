// Plain stand-in for Google Mobile Ads: the native ad a loader hands out; blank texts but the call to
// action, the stand-in icon (stubs/res), clicks go to the loader's listener.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.y;
import com.zenletia.R;

public class c extends UnifiedNativeAd {
    private final MediaContent mediaContent = new MediaContent();
    private final Context context;
    private y listener;

    public c(Context context, y listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public String o() {
        return "";
    }

    @Override
    public String i() {
        return "";
    }

    @Override
    public String C() {
        return "Install";
    }

    @Override
    public String D() {
        return "";
    }

    @Override
    public NativeAd.Image v() {
        return new NativeAd.Image() {
            @Override
            public Drawable o() {
                return context.getDrawable(R.drawable.stub_ad_icon);
            }
        };
    }

    @Override
    public Double Z() {
        return null;
    }

    @Override
    public MediaContent w() {
        return mediaContent;
    }

    /** Destroy. */
    public void R() {
        listener = null;
    }

    void click() {
        y l = listener;
        if (l != null) {
            l.C();
        }
    }

    /** Listener of loaded native ads. */
    public interface J {
        void o(c nativeAd);
    }
}
