/*
 * Main login dialog, with an account form prefilled with the last saved username and password, a
 * quick-registration button, and buttons for third-party platforms. The form and quick
 * registration each POST to the same API URL, with func Login or FastReg. A successful form login
 * notifies LoginManager, while a successful quick registration closes this dialog and opens
 * AutoLoginDialog with the account the server returned. Each platform button hands off to the
 * LoginPlatform that LoginManager.getHandler returns for a platform number. Each of these buttons,
 * and the bottom area, is made visible when the ad_login config list contains the button's number.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.dialog.LoadingDialog;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.login.R;
import com.zenletia.sdk.login.SimpleLoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LoginDialog extends BaseLoginDialog {
    Button autoRegisterButton;
    Button signInButton;
    private ZenletiaLogger logger = new ZenletiaLogger("LoginDialog");

    LoginDialog(Activity activity) {
        super(activity);
        // The owner activity is needed later by the forget button and by platform logins, which
        // read it through getOwnerActivity.
        this.setOwnerActivity(activity);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishLoginFlowOnCancel();

        setContentView(R.layout.zenletia_login_dialog_login);
        final EditText usernameEdit = this.findViewById(R.id.zenletia_username);
        usernameEdit.setText(ApiVersion.getInstance().getString("login.lastUsername"));
        final EditText passwordEdit = this.findViewById(R.id.zenletia_password);
        passwordEdit.setText(ApiVersion.getInstance().getString("login.lastPassword"));
        final ImageButton eyeButton = this.findViewById(R.id.zenletia_eye);
        this.signInButton = this.findViewById(R.id.zenletia_signIn);
        this.signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The username is trimmed but the password is not, so spaces in a password are
                // kept and then fail the password pattern.
                String username = usernameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    // A username passes if it is made only of letters and digits; otherwise it can
                    // still pass through LoginManager.isValidEmail.
                    Matcher usernameMatcher = Pattern.compile("[a-zA-Z0-9]*").matcher(username);
                    // The password may contain only word characters (letters, digits, underscore)
                    // and dots.
                    Matcher passwordMatcher = Pattern.compile("[\\w\\.]*").matcher(password);
                    // && binds tighter than ||, so this rejects when the username fits neither
                    // rule, or whenever the password fails its pattern.
                    if (!usernameMatcher.matches() && !LoginManager.isValidEmail(username) || !passwordMatcher.matches()) {
                        Toast.makeText(LoginDialog.this.getContext(), R.string.zenletia_login_toast_invalidUsernameOrPassword, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Disabled while the request runs; only failure re-enables it, since success
                    // dismisses the dialog.
                    signInButton.setEnabled(false);
                    LoadingDialog dialog = new LoadingDialog(LoginDialog.this.getContext());
                    dialog.show();
                    HttpApiManager.getInstance().newRequest().setUrl(SdkConstants.TIT_API_URL)
                            .post()
                            .addQueryParam("func", "Login")
                            .addQueryParam("plat_type", 1L)
                            .addQueryParam("username", username)
                            .addQueryParam("password", password)
                            .setCallback(new HttpCallback() {
                                @Override
                                public final void onFailure(HttpRequest request, HttpFailure failure) {
                                    dialog.dismiss();
                                    signInButton.setEnabled(true);

                                    LoginManager manager = (LoginManager) LoginManager.getInstance();
                                    ErrorInfo info = LoginManager.toErrorInfo(failure);
                                    manager.notifyError(info);

                                    LoginManager.showError(LoginDialog.this.getContext(), info);
                                }

                                @Override
                                public final void onSuccess(HttpRequest request, HttpSuccess success) {
                                    dialog.dismiss();
                                    dismiss();

                                    LoginManager manager = (LoginManager) LoginManager.getInstance();
                                    UserInfo info = LoginManager.toUserInfo(success);
                                    // The entered password is set on the UserInfo built from the
                                    // response before listeners are notified.
                                    info.setPassword(password);
                                    manager.notifyLoginSuccess(info);
                                }
                            }).executeAsync();
                } else {
                    // Reached when either field is empty; the username is checked after trimming,
                    // so a username of only spaces counts as empty.
                    Toast.makeText(LoginDialog.this.getContext(), R.string.zenletia_login_toast_emptyUsernameOrPassword, Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.findViewById(R.id.zenletia_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Passes the owner activity to LoginManager's init; this dialog is left open.
                LoginManager.getInstance().init(LoginDialog.this.getOwnerActivity());
            }
        });
        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The visible-password variation bit shows the current mode. The branch below sets
                // the opposite input type and the matching eye icon.
                boolean isPasswordVisible = (passwordEdit.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                int newType;
                if (isPasswordVisible) {
                    newType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    eyeButton.setImageResource(R.drawable.zenletia_login_ic_eye0);
                } else {
                    newType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                    eyeButton.setImageResource(R.drawable.zenletia_login_ic_eye1);
                }
                // The cursor position is read before the input type changes and set back after, so
                // it stays where it was.
                int selectionEnd = passwordEdit.getSelectionEnd();
                passwordEdit.setInputType(newType);
                passwordEdit.setSelection(selectionEnd);
            }
        });
        this.autoRegisterButton = this.findViewById(R.id.zenletia_autoRegister);
        this.autoRegisterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        autoRegisterButton.setEnabled(false);
                        final LoadingDialog dialog = new LoadingDialog(LoginDialog.this.getContext());
                        dialog.show();
                        HttpApiManager.getInstance().newRequest().setUrl(SdkConstants.TIT_API_URL)
                                .post()
                                .addQueryParam("func", "FastReg")
                                .addQueryParam("plat_type", 1L)
                                .setCallback(new HttpCallback() {
                                    @Override
                                    public final void onFailure(HttpRequest request, HttpFailure failure) {
                                        dialog.dismiss();
                                        autoRegisterButton.setEnabled(true);

                                        LoginManager manager = (LoginManager) LoginManager.getInstance();
                                        ErrorInfo info = LoginManager.toErrorInfo(failure);
                                        manager.notifyError(info);

                                        LoginManager.showError(LoginDialog.this.getContext(), info);
                                    }

                                    @Override
                                    public final void onSuccess(HttpRequest request, HttpSuccess success) {
                                        dialog.dismiss();
                                        // This dialog closes before the new AutoLoginDialog is
                                        // shown on the same context.
                                        dismiss();

                                        // Reads the new account's username and password from the
                                        // JSON response; AutoLoginDialog then shows them and logs
                                        // in with them.
                                        String username = success.jsonData.getChild("username").asString();
                                        String password = success.jsonData.getChild("password").asString();
                                        new AutoLoginDialog(LoginDialog.this.getContext(), username, password).show();
                                    }
                                }).executeAsync();
                    }
                });
        final View bottomView = this.findViewById(R.id.zenletia_bottom);
        final ImageButton googleButton = this.findViewById(R.id.zenletia_google);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Disabled until the platform calls onLogout; onError alone leaves it disabled,
                // and onSuccess closes the dialog.
                v.setEnabled(false);
                final LoadingDialog dialog = new LoadingDialog(LoginDialog.this.getContext());
                dialog.show();

                final LoginManager manager = (LoginManager) LoginManager.getInstance();
                final LoginPlatform platform = manager.getHandler(2);
                // The platform is called only when a handler exists for number 2 and
                // LoginManager's current platform is 1.
                if (platform != null && manager.getCurrentPlat() == 1) {
                    // defaultPlat holds the platform's number while its login runs and is set back
                    // to 1 in onLogout.
                    manager.defaultPlat = platform.platform;
                    platform.login(LoginDialog.this.getOwnerActivity(), new SimpleLoginListener() {
                        @Override
                        public final void onError(ErrorInfo info) {
                            // Only reports the error; TwitterLoginPlatform, for one, follows each
                            // such onError from its login flow with onLogout, which resets the
                            // button and the loading dialog.
                            manager.notifyError(info);
                            LoginManager.showError(LoginDialog.this.getContext(), info);
                        }

                        @Override
                        public final void onLogout() {
                            dialog.dismiss();
                            v.setEnabled(true);
                            manager.defaultPlat = 1;
                        }

                        @Override
                        public final void onSuccess(UserInfo info) {
                            dialog.dismiss();
                            dismiss();
                            manager.notifyLoginSuccess(info);
                        }
                    });
                }
            }
        });
        // Same flow as the button above, using handler 3.
        final ImageButton facebookButton = LoginDialog.this.findViewById(R.id.zenletia_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                v.setEnabled(false);
                final LoadingDialog dialog = new LoadingDialog(LoginDialog.this.getContext());
                dialog.show();

                final LoginManager manager = (LoginManager) LoginManager.getInstance();
                LoginPlatform platform = manager.getHandler(3);
                if (platform != null && manager.getCurrentPlat() == 1) {
                    manager.defaultPlat = platform.platform;
                    platform.login(LoginDialog.this.getOwnerActivity(), new SimpleLoginListener() {
                        @Override
                        public final void onError(ErrorInfo info) {
                            manager.notifyError(info);
                            LoginManager.showError(LoginDialog.this.getContext(), info);
                        }

                        @Override
                        public final void onLogout() {
                            dialog.dismiss();
                            v.setEnabled(true);
                            manager.defaultPlat = 1;
                        }

                        @Override
                        public final void onSuccess(UserInfo info) {
                            dialog.dismiss();
                            dismiss();
                            manager.notifyLoginSuccess(info);
                        }
                    });
                }
            }
        });
        // Same flow using handler 4, the number TwitterLoginPlatform passes to its super
        // constructor.
        final ImageButton twitterButton = this.findViewById(R.id.zenletia_twitter);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                v.setEnabled(false);
                final LoadingDialog dialog = new LoadingDialog(LoginDialog.this.getContext());
                dialog.show();

                final LoginManager manager = (LoginManager) LoginManager.getInstance();
                LoginPlatform platform = manager.getHandler(4);
                if (platform != null && manager.getCurrentPlat() == 1) {
                    manager.defaultPlat = platform.platform;
                    platform.login(LoginDialog.this.getOwnerActivity(), new SimpleLoginListener() {
                        @Override
                        public final void onError(ErrorInfo info) {
                            manager.notifyError(info);
                            LoginManager.showError(LoginDialog.this.getContext(), info);
                        }

                        @Override
                        public final void onLogout() {
                            dialog.dismiss();
                            v.setEnabled(true);
                            manager.defaultPlat = 1;
                        }

                        @Override
                        public final void onSuccess(UserInfo info) {
                            dialog.dismiss();
                            dismiss();
                            manager.notifyLoginSuccess(info);
                        }
                    });
                }
            }
        });

        // Shows the buttons of the third-party platforms enabled in the config.
        JsonNode node = ApiVersion.getInstance().getConfig().getChild("ad_login");
        // Each entry of ad_login is read with asInt(0), and any number other than 1 to 4 is only
        // logged.
        int i = 0;

        for (int size = node.size(); i < size; ++i) {
            int plat = node.getChildAt(i).asInt(0);
            switch (plat) {
                default:
                    this.logger.warn("Unknown plat: " + plat, null);
                    break;
                // Number 1 shows no button; it is the value the platform handlers compare
                // getCurrentPlat against and the value defaultPlat is reset to.
                case 1:
                    break;
                case 2:
                    // The bottom area is shown whenever any platform button is; for example, a
                    // list of [1, 3] shows only facebookButton and the bottom area.
                    googleButton.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    facebookButton.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    twitterButton.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
            }
        }
    }
}
