/*
 * Starts a payment for one page. When the user is logged in, it submits the product to
 * PaySubmitter with the current pid and platform and shows a loading dialog until an outcome
 * arrives. Otherwise it remembers the product and asks LoginManager to log in. Its login listener
 * then launches the remembered product on success, reports a "cancel login" failure on cancel, and
 * drops it on logout. launchPayment does nothing until initialized is set, which
 * InternalZenletiaPay.purchase does when it creates the object.
 */
package com.zenletia.internal.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.zenletia.sdk.base.dialog.LoadingDialog;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.login.SimpleLoginListener;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.sdk.pay.PayController;

/**
 * Starts a payment for a page, logging the user in first when needed
 */
final class LoginGatedPayment {
    boolean initialized = false;
    Activity activity;
    /**
     * Holds one product at a time; a newer request replaces it.
     */
    String pendingProductId;
    LoginListener loginListener = new SimpleLoginListener() {
        @Override
        public void onSuccess(UserInfo user) {
            if (!TextUtils.isEmpty(pendingProductId)) {
                launchPayment(activity, pendingProductId);
                pendingProductId = null;
            }
        }

        @Override
        public void onCancel() {
            if (!TextUtils.isEmpty(pendingProductId)) {
                // The cancelled login is reported as a failed purchase of the remembered product
                // through the pay controller.
                PayController.getInstance().onFailed(pendingProductId, null, "cancel login");
                pendingProductId = null;
            }
        }

        @Override
        public void onLogout() {
            pendingProductId = null;
        }
    };

    final void launchPayment(Activity activity, String productId) {
        if (!initialized) {
            return;
        }
        // Clears any earlier remembered product, so only the latest request can run after a login.
        pendingProductId = null;
        if (LoginManager.getInstance().isLoggedIn()) {
            String pid = InternalZenletiaPay.getPid();
            int plat = InternalZenletiaPay.getPlat();
            PaySubmitter.getInstance().purchase(activity, productId, pid, plat, new PaySubmitter.PurchaseListener() {
                // The dialog is built and shown while the listener object is created, before
                // purchase is called; dismissDialog nulls it so further outcome callbacks do not
                // dismiss it again.
                LoadingDialog dialog = new LoadingDialog(activity);
                {
                    dialog.show();
                }

                private void dismissDialog() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

                @Override
                public void onRestored(String productId) {
                    dismissDialog();
                }

                @Override
                public void onPurchased(String productId) {
                    dismissDialog();
                }

                @Override
                public void onFailed(String productId, Throwable error, String msg) {
                    dismissDialog();
                }

                @Override
                public void onCancelled(String productId) {
                    dismissDialog();
                }
            });
            return;
        }
        // Not logged in: the product waits here until the login listener hears success or cancel.
        pendingProductId = productId;
        LoginManager.getInstance().login(activity);
    }

    LoginGatedPayment() {
    }
}
