package com.zenletia.internal.sdk.admob;

import android.content.Context;

import com.google.android.gms.ads.E_2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.sdk.admob.AdmobAdSource;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.util.Map;

public class AdmobSdkLib extends SdkBase {
  private ZenletiaLogger logger = new ZenletiaLogger("AdmobSdkLib");

  public AdmobSdkLib() {
    super("1.0.3.dev6");
    addDependency("ads");
    addDependency("base");
  }

  public static AdException fromLoadError(E_2 error) {
    String errMsg = error.toString();
    AdException adError = new AdException(
        6,
        errMsg);
    adError.setData(error);
    return adError;
  }

  public static AdException fromAdError(com.google.android.gms.ads.J error) {
    String errMsg = error.toString();
    AdException adError = new AdException(
        6,
        errMsg);
    adError.setData(error);
    return adError;
  }

  @Override
  public String getName() {
    return "admob";
  }

  @Override
  public void init(Context context) {
    AdManager.getInstance().registerChannel(new AdmobAdSource());
    AdapterRegistry.getInstance().registerAdapter("p_y_p_2", new NativeAdViewBinder());
    logger.debug("onPreInit: MobileAds.initialize... ");
    MobileAds.initialize(context, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
        logger.debug("onPreInit: onInitializationComplete ");
        Map<String, AdapterStatus> statusMap = initializationStatus.o();
        if (statusMap != null && statusMap.size() > 0) {
          for (Map.Entry<String, AdapterStatus> status : statusMap.entrySet()) {
            logger.debug(String.format(
                "onPreInit: AdapterStatus[%s,%s,%s]",
                status.getKey(),
                status.getValue().o(),
                status.getValue().q()));
          }
        }
      }
    });
  }
}
