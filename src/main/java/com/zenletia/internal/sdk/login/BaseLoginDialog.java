/*
 * Base for the login dialogs. On creation it sets a shared layout: outside taps do not dismiss the
 * dialog, there is 50dp padding on each side, a 320dp minimum width and no minimum height. A
 * subclass can also choose to end the login flow through LoginManager when the dialog is
 * cancelled.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenletia.sdk.base.dialog.BaseDialog;
import com.zenletia.sdk.base.util.AndroidUtils;

class BaseLoginDialog extends BaseDialog {

    BaseLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        int p = (int) AndroidUtils.dpToPx(getContext(), 50);
        setContentPadding(p, 0, p, 0);
        setMinWidth((int) AndroidUtils.dpToPx(getContext(), 320));
        setMinHeight(0);
    }

    /**
     * This sets the dialog's single cancel listener, so it replaces any listener set earlier and
     * is replaced by any set later.
     */
    final void finishLoginFlowOnCancel() {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((LoginManager) LoginManager.getInstance()).finishLoginFlow();
            }
        });
    }
}
