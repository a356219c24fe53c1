/*
 * Shows a web page with a title and a back button, both taken from the starting intent's extras.
 * onCreate applies the requested orientation and sets up the WebView for zoomable wide-viewport
 * display with font sizes based on screen density. It then loads the url extra, or finishes at
 * once when that extra is empty. onDestroy releases the WebView.
 */
package com.zenletia.sdk.base.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenletia.sdk.base.Resources;

public class PolicyActivity extends Activity {
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Orientation is set only on first creation, so a recreated activity keeps its current one;
    // the default is portrait.
    if (savedInstanceState == null) {
      setRequestedOrientation(getIntent().getIntExtra("orientation",
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
    }
    setContentView(Resources.layout.zenletia_activity_policy);
    TextView title = findViewById(Resources.id.zenletia_title);
    title.setText(getIntent().getStringExtra("title"));
    findViewById(Resources.id.zenletia_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        finish();
      }
    });
    webView = findViewById(Resources.id.zenletia_web);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    webView.getSettings().setLoadWithOverviewMode(true);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Screens denser than DENSITY_HIGH (240 dpi) get size 40 and the rest get 16, so a 320 dpi
    // device uses 40 and a 160 dpi device uses 16.
    if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH) {
      webView.getSettings().setDefaultFontSize(40);
      webView.getSettings().setMinimumFontSize(40);
    } else {
      webView.getSettings().setDefaultFontSize(16);
      webView.getSettings().setMinimumFontSize(16);
    }
    String url = getIntent().getStringExtra("url");
    // A missing or empty url closes the activity without loading anything.
    if (TextUtils.isEmpty(url)) {
      finish();
    } else {
      webView.loadUrl(url);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    webView.destroy();
  }
}
