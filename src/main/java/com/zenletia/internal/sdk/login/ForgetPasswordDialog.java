/*
 * Password-reset dialog. When OK is tapped it checks the typed email and shows a toast if the
 * email is invalid. Otherwise it disables the button, shows a loading dialog and posts an
 * EmailChangePwd request to the API. ForgetPasswordCallback receives the response, and it is given
 * both this dialog and the loading dialog.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.dialog.LoadingDialog;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.login.R;

final class ForgetPasswordDialog extends BaseLoginDialog {

    /**
     * This is kept as a field so the click listener can disable the same button it is attached to.
     */
    Button okButton;

    ForgetPasswordDialog(Context context) {
        super(context);
    }

    /**
     * The argument is ignored and false is returned in every case.
     */
    public boolean isEnableCloseOnBack(boolean close) {
        return false;
    }

    public final int getDefaultStyle() {
        return 14;
    }

    // Compares two indexes; -1 sorts before any other value.
    public static int compareIndexes(int first, int second) {
        // Starting at -1 covers the case where only first is -1 without another branch. For
        // example, (-1, -1) gives 0, (-1, 3) gives -1, (3, -1) gives 1 and (5, 2) gives 5 - 2 = 3.
        int result = -1;
        if (first == -1) {
            if (second == -1) {
                result = 0;
            }
        } else {
            result = second == -1 ? 1 : first - second;
        }
        return result;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zenletia_login_dialog_forget_password);
        final EditText emailField = findViewById(R.id.zenletia_email);
        okButton = findViewById(R.id.zenletia_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed before it is checked, so leading or trailing spaces neither
                // fail the check nor reach the request.
                String email = emailField.getText().toString().trim();
                if (!LoginManager.isValidEmail(email)) {
                    Toast.makeText(getContext(), R.string.zenletia_login_toast_invalidEmail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before the request goes out, so repeated taps cannot send
                // a second request while this one is running.
                okButton.setEnabled(false);
                LoadingDialog dialog = new LoadingDialog(getContext());
                dialog.show();
                HttpApiManager.getInstance().newRequest()
                        .setUrl(SdkConstants.TIT_API_URL)
                        .post()
                        .addQueryParam("plat_type", 1L)
                        .addQueryParam("func", "EmailChangePwd")
                        .addQueryParam("email", email)
                        .setCallback(new ForgetPasswordCallback(ForgetPasswordDialog.this, dialog))
                        .executeAsync();
            }
        });
    }
}
