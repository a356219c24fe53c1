/*
 * Signs the user in with a Google account and then performs the SDK's fast login with that
 * account's details. configure must run first: it builds the sign-in client from the client id in
 * the app meta-data, and without it login reports an error at once. login stores the activity and
 * listener for the attempt. If a Google account is already signed in, it is reused directly;
 * otherwise the sign-in screen is started with requestCode and onActivityResult picks up the
 * account. Each outcome goes to the stored listener only once, and afterwards both fields are
 * cleared.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.zenletia.sdk.base.util.AndroidUtils;
import com.zenletia.sdk.base.util.ErrorReporter;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.SimpleLoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

final class GoogleLoginHandler extends LoginPlatform {

    /**
     * This stays null when configure finds no client id.
     */
    private GoogleSignInClient signInClient;
    /**
     * Set together with listener by login. When either is null, no attempt is pending and late
     * results are dropped.
     */
    Activity activity;
    LoginListener listener;
    /**
     * This must match the request code of the result in onActivityResult for the result to be
     * handled here.
     */
    private int requestCode;
    ZenletiaLogger logger = new ZenletiaLogger("GoogleLogin");

    GoogleLoginHandler(int requestCode) {
        super(2);
        this.requestCode = requestCode;
    }

    @Override
    final boolean isLoggedIn() {
        // This reads the activity stored by login, which is null before any attempt and again once
        // a result has been delivered.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        return account != null;
    }

    @Override
    final void configure(Context context) {
        String clientId = AndroidUtils.getMetaData(context, "com.zenletia.sdk.login.gwcid");
        // Returning here leaves signInClient null, so a later login fails with an error instead of
        // starting sign-in.
        if (TextUtils.isEmpty(clientId)) {
            logger.warn("meta-data[com.zenletia.sdk.login.gwcid] not found", null);
            return;
        }
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.n)
                .o(clientId)
                .q()
                .build();
        signInClient = GoogleSignIn.getClient(context, options);
    }

    @Override
    final void login(Activity activity, LoginListener listener) {
        // The error is reported and onLogout is called before activity and listener are stored, so
        // this failed call leaves no pending attempt behind.
        if (signInClient == null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode(ErrorInfo.CODE_OTHER);
            errorInfo.setMsg("Google sign in client not config.");
            logger.error(errorInfo.getMsg());
            listener.onError(errorInfo);
            listener.onLogout();
            return;
        }
        this.activity = activity;
        this.listener = listener;
        // Reusing a cached account skips the sign-in screen and goes straight to fast login.
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (lastAccount == null) {
            logger.debug("Request google login...");
            activity.startActivityForResult(signInClient.getSignInIntent(), requestCode);
        } else {
            logger.debug("Google have been logged, use last login info.");
            fastLogin(lastAccount);
        }
    }

    @Override
    final void logout() {
        if (signInClient != null) {
            signInClient.q();
        }
    }

    @Override
    final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Results are ignored if they carry another request code or arrive on a different activity
        // than the one login stored.
        if (requestCode != this.requestCode) {
            return;
        }
        if (activity != this.activity) {
            return;
        }
        // A null listener means the attempt already finished or never started, so the result is
        // dropped.
        if (listener != null) {
            logger.debug("onActivityResult:resultCode=" + resultCode);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // A failed sign-in task is reported and then ended through handleLoginError, which
                // also clears the attempt.
                Exception error = task.getException();
                if (error != null) {
                    ErrorReporter.getInstance().report(501, 406, "sdk_exception", error);
                    handleLoginError(error);
                    return;
                }
                GoogleSignInAccount account = task.getResult(); // success
                // A task with no error but no account is treated as a failure with its own
                // message.
                if (account == null) {
                    error = new Exception("Can't get google account info.");
                    ErrorReporter.getInstance().report(501, 406, "sdk_exception", error);
                    handleLoginError(error);
                    return;
                }
                fastLogin(account);
            } catch (Exception exception) {
                ErrorReporter.getInstance().report(501, 406, "sdk_exception", exception);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setMsg(exception.getMessage());
                errorInfo.setThrowable(exception);
                listener.onError(errorInfo);
                listener.onLogout();
                this.activity = null;
                this.listener = null;
            }
        }
    }

    private void fastLogin(GoogleSignInAccount account) {
        // The photo URL is optional, so it is converted to a string only when present; otherwise
        // null is passed on.
        String displayName = account.C(), photoUrl = account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString();
        // The result comes back asynchronously through the listener below, which forwards it to
        // the stored listener.
        LoginManager.fastLogin(platform, displayName, account.q(),
                account.o(), account.i(), photoUrl,
                new SimpleLoginListener() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        logger.debug("fast login failed.", errorInfo.getThrowable());
                        // The result is forwarded only while the attempt is still pending.
                        // Clearing both fields afterwards means a later callback cannot report
                        // twice.
                        if (activity != null) {
                            if (listener != null) {
                                listener.onError(errorInfo);
                                listener.onLogout();
                                activity = null;
                                listener = null;
                            }
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        logger.debug("login success, pid:" + userInfo.getPid());
                        if (activity != null) {
                            if (listener != null) {
                                listener.onSuccess(userInfo);
                                listener = null;
                                activity = null;
                            }
                        }
                    }
                });
    }

    /**
     * This expects a non-null listener. Its only caller, onActivityResult, checks that first.
     */
    private void handleLoginError(Throwable throwable) {
        logger.debug("login failed", throwable);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setMsg(throwable.getLocalizedMessage());
        errorInfo.setThrowable(throwable);
        errorInfo.setCode(ErrorInfo.CODE_OTHER);
        listener.onError(errorInfo);
        listener.onLogout();
        listener = null;
        activity = null;
    }
}
