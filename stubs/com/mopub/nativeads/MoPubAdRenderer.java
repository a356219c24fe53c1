// Plain stand-in for the MoPub SDK: makes a native ad's view and binds the (blank) ad into it.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view);
}
