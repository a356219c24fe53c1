package com.zenletia.sdk.ads;

import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.zenletia.sdk.w.E.ViewBinder2;

public class NativeAdViews {
  public NativeAdLayout adLayout;
  public View adContainer;
  public ViewBinder2<Float> rating;
  public MediaView mediaView;
  public ImageView cover;
  public ImageView icon;
  public ViewBinder2<CharSequence> title;
  public ViewBinder2<CharSequence> body;
  public ViewBinder2<CharSequence> callToAction;
}
