package com.zenletia.common.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.zenletia.common.sdk.SdkManager;

public class MainApp extends Application {
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SdkManager.getInstance().loadConfigFromAssets(this);
  }
}
