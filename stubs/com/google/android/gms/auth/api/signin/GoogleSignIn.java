// Plain stand-in for Google Sign-In: no Google account behind it. The sign-in result intent decides:
// it signs in only when it carries EXTRA_ID and EXTRA_EMAIL (a test sets them, plus optionally
// EXTRA_ID_TOKEN, EXTRA_DISPLAY_NAME, EXTRA_PHOTO_URL); the signed-in account is kept as the last one.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "com.google.android.gms.auth.stub.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.stub.EMAIL";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.stub.ID_TOKEN";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.stub.DISPLAY_NAME";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.stub.PHOTO_URL";

    private static volatile GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    static void setLastAccount(GoogleSignInAccount account) {
        lastAccount = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getPackageName(), options);
    }

    /** The account of the last successful sign-in not signed out since, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.ofException(new SignInStatusException(
                    SignInStatusException.SIGN_IN_CANCELLED, "Sign-in gave no result"));
        }
        String id = data.getStringExtra(EXTRA_ID);
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(email)) {
            return Task.ofException(new SignInStatusException(
                    SignInStatusException.SIGN_IN_FAILED, "Sign-in result carries no account"));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(id, email,
                data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                TextUtils.isEmpty(photo) ? null : Uri.parse(photo));
        lastAccount = account;
        return Task.ofResult(account);
    }
}
