/*
 * Plugs the Audience Network ad SDK into the module system. The constructor declares a version and
 * the "ads" and "base" modules it needs. init starts the ad SDK with this object as its callback,
 * then registers an ad provider and a native renderer under the key "p_y_p_2". onInitialized
 * reports only a failed start.
 */
package com.zenletia.internal.sdk.facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.sdk.ads.FacebookAdProvider;
import com.zenletia.sdk.base.util.ZenletiaLogger;

public class FacebookSdkLib extends SdkBase implements AudienceNetworkAds.InitListener {

  private ZenletiaLogger logger = new ZenletiaLogger("FBLib");
  public FacebookSdkLib() {
    super("1.0.3.dev6");
    addDependency("ads");
    addDependency("base");
  }

  @Override
  public String getName() {
    return "facebook";
  }

  @Override
  public void init(Context context) {
    AudienceNetworkAds
        .buildInitSettings(context)
        .withInitListener(this)
        .initialize();
    AdManager.getInstance().registerChannel(new FacebookAdProvider());
    AdapterRegistry.getInstance().registerAdapter(
        "p_y_p_2", new Pyp2NativeAdRenderer());

  }

  @Override
  public void onInitialized(AudienceNetworkAds.InitResult result) {
    // A successful start needs no action; a failure is only logged with the SDK's message.
    if (!result.isSuccess()) {
      logger.error("onInitialized: " + result.getMessage());
    }
  }


}
