package com.zenletia.internal.sdk.mopub;

import android.content.Context;

import com.activitystate.store.ActivityDataManager;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.sdk.base.util.SdkLogger;
import com.zenletia.sdk.mopub.MopubAppOpenAd;

public class MopubSdkLib extends SdkBase {

    private SdkLogger logger = new SdkLogger("MopubSdkLib");

    public MopubSdkLib() {
        super("1.0.3.dev6");
        addDependency("ads");
        addDependency("base");
    }

    @Override
    public String getSdkName() {
        return "mopub";
    }

    @Override
    public void initialize(Context context) {
        AdManager.getInstance().registerChannel(new MopubAppOpenAd());
        AdapterRegistry.getInstance().registerAdapter("p_y_p_2",
                new MopubAdViewBinder());
        MopubInitManager.getInstance().statusKey = ActivityDataManager.getInstance().newKey();
    }

    @Override
    public void shutdown(Context context) {

    }
}
