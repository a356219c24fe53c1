/*
 * Registers a Google Play pay module. The constructor declares a version and the "base", "login"
 * and "pay" modules it needs. init attaches this object to the pay controller as a client
 * provider, which then gets clients from getPayClient.
 */
package com.zenletia.internal.sdk.ggpay;

import android.content.Context;

import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.internal.sdk.pay.InternalZenletiaPay;
import com.zenletia.internal.sdk.pay.PayClient;
import com.zenletia.internal.sdk.pay.PayClientProvider;
import com.zenletia.sdk.pay.PayController;

public class GgpaySdkLib extends SdkBase implements PayClientProvider {
  public GgpaySdkLib() {
    super("1.0.3.dev6");
    addDependency("base");
    addDependency("login");
    addDependency("pay");

  }

  @Override
  public String getName() {
    return "ggpay";
  }

  @Override
  public void init(Context context) {
    ((InternalZenletiaPay) PayController.getInstance()).attachPayClient(this);
  }

  @Override
  public PayClient getPayClient() {
    // Each call builds a new client; none is cached here.
    return new GooglePayClient();
  }
}
