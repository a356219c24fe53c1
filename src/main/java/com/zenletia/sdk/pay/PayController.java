/*
 * Exposes a lazily created, process-wide purchase controller, backed by InternalZenletiaPay, plus
 * a check for ad-removal product ids. Callers register PayListener objects on the controller and
 * start purchases from an Activity.
 */
package com.zenletia.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.zenletia.internal.sdk.pay.InternalZenletiaPay;

public abstract class PayController implements PayListener {

    private static volatile PayController instance;

    /**
     * True only for a non-empty id that starts with "rm_ads". A null or "" id returns false before
     * startsWith runs.
     */
    public static boolean isAdRemovalProduct(String productId) {
        return !TextUtils.isEmpty(productId) && productId.startsWith("rm_ads");
    }

    public static PayController getInstance() {
        // The volatile field lets this unlocked check skip the lock once the instance is set. The
        // second check under the lock stops two racing threads from each creating a controller.
        if (instance == null) {
            synchronized (PayController.class) {
                if (instance == null) {
                    instance = new InternalZenletiaPay();
                }
            }
        }

        return instance;
    }

    public abstract void purchase(Activity activity, String productId);

    public abstract void addListener(PayListener listener);

    public abstract void removeListener(PayListener listener);
}
