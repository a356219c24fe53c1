package com.zenletia.common.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {
  public final static int BANNER_TYPE_NONE = 0;
  public final static int BANNER_TYPE_TOP = 1;
  public final static int BANNER_TYPE_BOTTOM = 2;

  private Map<String, String> zenletiaTestProducts;
  private boolean silentLogin;
  private boolean zenletiaShowPolicy;
  private boolean zenletiaPolicy1;
  private boolean zenletiaPolicy2;
  private String buglyAppId;

  private boolean interstitialAdEnable = true;
  private boolean rewardVideoAdEnable = true;

  private String bannerTypeStr;
  private int bannerType = BANNER_TYPE_NONE;

  private Map<String, Integer> interstitialAdAdPartTimeMap = new HashMap<>();

  public SdkConfig addInterstitialAdAdPartTime(String partName, int adPartTime) {
    if (partName == null) {
      partName = "";
    }
    interstitialAdAdPartTimeMap.put(partName, adPartTime);
    return this;
  }

  public int getBannerType() {
    return bannerType;
  }

  public String getBuglyAppId() {
    return buglyAppId;
  }

  public Integer getInterstitialAdAdPartTime(String partName) {
    return interstitialAdAdPartTimeMap.get(partName);
  }

  public Map<String, String> getZenletiaTestProducts() {
    return zenletiaTestProducts;
  }

  public void init(Context context) {
    if (bannerTypeStr != null) {
      switch (bannerTypeStr) {
        case "top":
          bannerType = BANNER_TYPE_TOP;
          break;
        case "bottom":
          bannerType = BANNER_TYPE_BOTTOM;
          break;
        case "none":
          bannerType = BANNER_TYPE_NONE;
          break;
      }
    }
  }

  public boolean isInterstitialAdEnable() {
    return interstitialAdEnable;
  }

  public boolean isRewardVideoAdEnable() {
    return rewardVideoAdEnable;
  }

  public boolean isSilentLogin() {
    return silentLogin;
  }

  public boolean isZenletiaPolicy1() {
    return zenletiaPolicy1;
  }

  public boolean isZenletiaPolicy2() {
    return zenletiaPolicy2;
  }

  public boolean isZenletiaShowPolicy() {
    return zenletiaShowPolicy;
  }

  public SdkConfig setBannerType(int bannerType) {
    this.bannerType = bannerType;
    return this;
  }

  public SdkConfig setBuglyAppId(String buglyAppId) {
    this.buglyAppId = buglyAppId;
    return this;
  }

  public SdkConfig setInterstitialAdEnable(boolean interstitialAdEnable) {
    this.interstitialAdEnable = interstitialAdEnable;
    return this;
  }

  public SdkConfig setRewardVideoAdEnable(boolean rewardVideoAdEnable) {
    this.rewardVideoAdEnable = rewardVideoAdEnable;
    return this;
  }

  public SdkConfig setSilentLogin(boolean silentLogin) {
    this.silentLogin = silentLogin;
    return this;
  }

  public SdkConfig setZenletiaPolicy1(boolean zenletiaPolicy1) {
    this.zenletiaPolicy1 = zenletiaPolicy1;
    return this;
  }

  public SdkConfig setZenletiaPolicy2(boolean zenletiaPolicy2) {
    this.zenletiaPolicy2 = zenletiaPolicy2;
    return this;
  }

  public SdkConfig setZenletiaShowPolicy(boolean zenletiaShowPolicy) {
    this.zenletiaShowPolicy = zenletiaShowPolicy;
    return this;
  }

  public SdkConfig setZenletiaTestProducts(Map<String, String> zenletiaTestProducts) {
    this.zenletiaTestProducts = zenletiaTestProducts;
    return this;
  }
}
