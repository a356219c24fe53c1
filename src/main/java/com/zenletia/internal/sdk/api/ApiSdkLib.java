/*
 * Registers the "api" SDK module with a fixed version string and a dependency on "base", and at
 * startup fills the shared provider instance with reward metadata read from the app manifest and
 * user settings read from ApiVersion.
 */
package com.zenletia.internal.sdk.api;

import android.content.Context;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.sdk.api.AdProvider;
import com.zenletia.sdk.base.util.AndroidUtils;

/**
 * 开放平台 API SDK
 */
public class ApiSdkLib extends SdkBase{

    public ApiSdkLib() {
        super("1.0.3.dev6");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "api";
    }

    @Override
    public void onStartup(Context context) {
        super.onStartup(context);
        // The cast throws ClassCastException if AdProvider holds an instance of another type.
        ApiServiceImpl serviceImpl = (ApiServiceImpl) AdProvider.getInstance();
        serviceImpl.rewardAsset = AndroidUtils.getMetaData(context, "com.zenletia.sdk.api_asset.game_rewards");
        serviceImpl.rewardVersion = AndroidUtils.getMetaData(context, "zenletia.sdk.sdk.api.game_rewards.version");
        // The user fields come from ApiVersion settings, not from manifest metadata like the
        // reward fields.
        serviceImpl.userPid = ApiVersion.getInstance().getSetting("user.pid");
        serviceImpl.userType = ApiVersion.getInstance().getSetting("user.type");
    }
}
