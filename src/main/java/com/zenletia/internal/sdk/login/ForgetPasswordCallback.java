/*
 * Handles the reply to a forgotten-password HTTP request. Either outcome first dismisses the
 * loading dialog. A failure keeps the password dialog open and shows the error, and a success
 * shows the server's message and closes the dialog.
 */
package com.zenletia.internal.sdk.login;

import android.widget.Toast;

import com.zenletia.sdk.base.dialog.LoadingDialog;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.login.bean.ErrorInfo;

final class ForgetPasswordCallback implements HttpCallback {

    final ForgetPasswordDialog dialog;
    final LoadingDialog loadingDialog;

    ForgetPasswordCallback(ForgetPasswordDialog dialog, LoadingDialog loadingDialog) {
        this.dialog = dialog;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onFailure(HttpRequest request, HttpFailure failure) {
        loadingDialog.dismiss();
        // Re-enabling OK lets the user send the request again. The dialog stays open, so whatever
        // the user entered is kept.
        dialog.okButton.setEnabled(true);
        ErrorInfo errorInfo = LoginManager.toErrorInfo(failure);
        LoginManager.showError(dialog.getContext(), errorInfo);
    }

    @Override
    public final void onSuccess(HttpRequest request, HttpSuccess success) {
        loadingDialog.dismiss();
        // The toast is built from the dialog's context, so it is created before dismiss closes the
        // dialog.
        Toast.makeText(dialog.getContext(), success.message, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
