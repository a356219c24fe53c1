package com.zenletia.common.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.zenletia.sdk.ads.interstitial.InterstitialAd;
import com.zenletia.sdk.ads.video.BaseVideoAd;
import com.zenletia.sdk.ads.video.VideoAd;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.w.AdComponent;
import com.zenletia.sdk.w.AdPurpose;
import com.zenletia.sdk.w.AdSource;
import com.zenletia.sdk.w.X.AdPosition;
import com.zenletia.sdk.w.X.BannerAd;
import com.zenletia.sdk.w.X.BannerAdHost;

/**
 * The SDK's side of one activity: it follows the activity's lifecycle and applies the app's
 * SdkConfig (banner type, interstitial and rewarded switches, interstitial part times) to it.
 */
public class ActivityController {
  private final Activity activity;
  private final SdkConfig config;
  private InterstitialAd interstitialAd;
  private VideoAd videoAd;
  private long lastInterstitialTime;
  private ResultCallback<Boolean> videoCallback;

  public ActivityController(Activity activity) {
    this.activity = activity;
    this.config = SdkManager.getInstance().getConfig();
  }

  public void onCreate() {
    if (config.getBannerType() != SdkConfig.BANNER_TYPE_NONE) {
      AdPosition position = config.getBannerType() == SdkConfig.BANNER_TYPE_TOP ? AdPosition.TOP : AdPosition.BOTTOM;
      new BannerAdHost(activity).setPosition(position).setAdPool(new BannerAd.Builder().setPosition(position)
          .setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build());
    }
    if (config.isInterstitialAdEnable()) {
      interstitialAd = new InterstitialAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build();
    }
    if (config.isRewardVideoAdEnable()) {
      videoAd = new VideoAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE)
          .setListener(new AdSource.AdSourceListenerAdapter() {
            @Override
            public void onAdStateChanged(AdComponent ad, AdComponent.AdUnitState newState, AdComponent.AdUnitState oldState) {
              ResultCallback<Boolean> callback = videoCallback;
              if (callback != null && (newState == AdComponent.AdUnitState.DISMISSED || newState == AdComponent.AdUnitState.FAILED)) {
                videoCallback = null;
                callback.onResult(newState == AdComponent.AdUnitState.DISMISSED && ((BaseVideoAd) ad.getItem()).isRewarded());
              }
            }
          }).build();
    }
  }

  /** Shows an interstitial unless disabled or one was asked for less than the part's time (seconds) ago. */
  public boolean showInterstitialAd(String partName) {
    Integer partTime = config.getInterstitialAdAdPartTime(partName == null ? "" : partName);
    long now = SystemClock.elapsedRealtime();
    if (interstitialAd == null
        || (partTime != null && lastInterstitialTime > 0 && now - lastInterstitialTime < partTime * 1000L)) {
      return false;
    }
    lastInterstitialTime = now;
    interstitialAd.createAdBuilder().setAutoRefresh(false).show();
    return true;
  }

  /** Shows a rewarded video; the callback learns whether the reward was earned. */
  public void showRewardVideoAd(ResultCallback<Boolean> callback) {
    if (videoAd == null) {
      callback.onResult(false);
      return;
    }
    videoCallback = callback;
    videoAd.createAdBuilder().setAutoRefresh(false).show();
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
