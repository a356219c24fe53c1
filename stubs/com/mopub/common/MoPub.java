// Plain stand-in for the MoPub SDK: initialisation, which always finishes; the listener
// hears it on the main looper. Each initialisation is logged (tag "MoPub") with its ad unit id.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MoPub {

    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        Log.i("MoPub", "initializeSdk " + configuration.getAdUnitId());
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }
}
