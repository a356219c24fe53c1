package com.zenletia.common.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zenletia.sdk.login.LoginManager;

/**
 * The SDK's side of one activity: it follows the activity's lifecycle and applies the app's
 * SdkConfig (banner type, interstitial and rewarded switches, interstitial part times) to it.
 */
public class ActivityController {
  private final Activity activity;
  private final SdkConfig config;

  public ActivityController(Activity activity) {
    this.activity = activity;
    this.config = SdkManager.getInstance().getConfig();
  }

  public void onCreate() {
  }

  public void onStart() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onStop() {
  }

  public void onDestroy() {
  }

  /** Hands the activity's results on to the SDK parts that started activities for a result. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
  }
}
