package com.zenletia.sdk.ads.openad;

import android.app.Activity;

import com.zenletia.sdk.ads.appopen.OpenAppAd;
import com.zenletia.sdk.w.AdPurpose;

/** Loads app-open ads (units of type "9", purpose START_PAGE) for AdManager. */
public class AppOpenAdProvider {

    public AppOpenAdRequest load(Activity activity) {
        return new AppOpenAdRequest(new OpenAppAd.Builder().setActivity(activity).setPurpose(AdPurpose.START_PAGE).build());
    }

    /** The request's ad if one is ready, otherwise null. */
    public AppOpenAd getAd(AppOpenAdRequest request) {
        String key = request.readyKey();
        return key != null ? new AppOpenAd(request, key) : null;
    }
}
