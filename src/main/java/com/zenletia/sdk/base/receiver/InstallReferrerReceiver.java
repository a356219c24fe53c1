/*
 * Forwards each received broadcast, with its context and intent, to the ApiVersion singleton,
 * which does all the handling.
 */
package com.zenletia.sdk.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenletia.internal.sdk.base.ApiVersion;

public class InstallReferrerReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    ApiVersion.getInstance().receive(context, intent);
  }
}
