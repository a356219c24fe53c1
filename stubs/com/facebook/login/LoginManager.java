// Plain stand-in for Facebook login: no Facebook behind it. o(activity, permissions) starts a plain
// login intent for result (REQUEST_CODE); the result intent, given to the CallbackManager, decides:
// RESULT_OK with EXTRA_TOKEN logs in (token made from the extras, kept as the current token),
// RESULT_CANCELED cancels, anything else is an error. q() logs out.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    /** Result extras a test sets: the token (required), and the user's id, name, email, picture url. */
    public static final String EXTRA_TOKEN = "com.facebook.stub.TOKEN";
    public static final String EXTRA_USER_ID = "com.facebook.stub.USER_ID";
    public static final String EXTRA_NAME = "com.facebook.stub.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.stub.EMAIL";
    public static final String EXTRA_PICTURE = "com.facebook.stub.PICTURE";

    private static final LoginManager INSTANCE = new LoginManager();

    private Set<String> requestedPermissions = new LinkedHashSet<>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).register(REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    /** Logs in with read permissions: starts the login intent for result. */
    public void o(Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions == null ? new LinkedHashSet<>() : new LinkedHashSet<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(activity.getPackageName());
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(requestedPermissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Logs out: forgets the current access token. */
    public void q() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            callback.onError(new FacebookException("Login failed: result " + resultCode + " without a token"));
            return;
        }
        AccessToken accessToken = new AccessToken(token,
                data.getStringExtra(EXTRA_USER_ID),
                data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_PICTURE),
                requestedPermissions);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
