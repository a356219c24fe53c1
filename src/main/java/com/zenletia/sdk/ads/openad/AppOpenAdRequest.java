package com.zenletia.sdk.ads.openad;

import com.zenletia.sdk.ads.appopen.OpenAppAd;
import com.zenletia.sdk.w.AdGroup;

/** One load of app-open ads on an activity; finished once shown or when the activity is gone. */
public class AppOpenAdRequest {
    final OpenAppAd source;
    boolean shown;

    AppOpenAdRequest(OpenAppAd source) {
        this.source = source;
    }

    public boolean isFinished() {
        return shown || source.isDestroyed();
    }

    String readyKey() {
        for (int i = 0, size = source.getGroupCount(); i < size; ++i) {
            if (source.getGroup(i).getState() == AdGroup.AdGroupState.READY) {
                return source.getGroup(i).getKey();
            }
        }
        return null;
    }
}
