/*
 * A public holder for the views of one native ad layout. Renderers fill in its media, image and
 * text binders and then read them back when binding the ad.
 */
package com.zenletia.sdk.ads;

import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.zenletia.sdk.w.E.ViewBinder;

public class NativeAdViews {
  public NativeAdLayout adLayout;
  public View adContainer;
  public ViewBinder<Float> rating;
  public MediaView mediaView;
  public ImageView cover;
  public ImageView icon;
  public ViewBinder<CharSequence> title;
  public ViewBinder<CharSequence> body;
  public ViewBinder<CharSequence> callToAction;
}
