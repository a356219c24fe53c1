/*
 * Forwards each purchase outcome from the pay submitter to the owning pay controller, which passes
 * it on to its registered pay listeners. Before forwarding a purchase, it turns on the user.noAds
 * setting when the product is an ad removal and the login manager validates the owner's stored pid
 * and platform.
 */
package com.zenletia.internal.sdk.pay;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.pay.PayController;

final class ControllerPurchaseListener implements PaySubmitter.PurchaseListener {
    final InternalZenletiaPay owner;

    ControllerPurchaseListener(InternalZenletiaPay owner) {
        this.owner = owner;
    }

    @Override
    public void onRestored(String productId) {
        owner.onRestored(productId);
    }

    @Override
    public void onPurchased(String productId) {
        // an ad removal purchase by the logged in user turns on the "user.noAds" setting
        if (PayController.isAdRemovalProduct(productId)
            && LoginManager.getInstance().validate(owner.pid, owner.loginPlat)) {
            ApiVersion.Setting noAds = ApiVersion.getInstance().getSetting("user.noAds");
            // A missing setting is skipped, and the purchase is still forwarded below.
            if (noAds != null) {
                noAds.set(true);
            }
        }
        owner.onPurchased(productId);
    }

    @Override
    public void onFailed(String productId, Throwable error, String msg) {
        owner.onFailed(productId, error, msg);
    }

    @Override
    public void onCancelled(String productId) {
        owner.onCancelled(productId);
    }
}
