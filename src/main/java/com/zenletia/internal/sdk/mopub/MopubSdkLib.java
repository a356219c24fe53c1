/*
 * Plugs MoPub into the SDK as the "mopub" module, which depends on the "ads" and "base" modules.
 * Its init registers the MoPub ad source with AdManager and an ad view binder under "p_y_p_2". It
 * also allocates the activity tag key that MopubInitManager uses for its per-activity state.
 */
package com.zenletia.internal.sdk.mopub;

import android.content.Context;

import com.activity.tracker.ActivityTracker;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.mopub.MopubAdSource;

public class MopubSdkLib extends SdkBase {

    private ZenletiaLogger logger = new ZenletiaLogger("MopubSdkLib");

    public MopubSdkLib() {
        super("1.0.3.dev6");
        addDependency("ads");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "mopub";
    }

    @Override
    public void init(Context context) {
        AdManager.getInstance().registerChannel(new MopubAdSource());
        AdapterRegistry.getInstance().registerAdapter("p_y_p_2",
                new MopubAdViewBinder());
        // This must run before any initSdk call; until then statusKey holds the int default of 0.
        MopubInitManager.getInstance().statusKey = ActivityTracker.getInstance().newTagKey();
    }

    @Override
    public void shutdown(Context context) {

    }
}
