// Plain stand-in for Google Sign-In: the client giving the sign-in intent; q() signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    /** Action of the (plain) sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stub.SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.stub.SERVER_CLIENT_ID";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.stub.REQUEST_EMAIL";

    private final String packageName;
    private final GoogleSignInOptions options;

    GoogleSignInClient(String packageName, GoogleSignInOptions options) {
        this.packageName = packageName;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        intent.putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail);
        return intent;
    }

    /** Signs out: forgets the last signed-in account. Completes at once. */
    public Task<Void> q() {
        GoogleSignIn.setLastAccount(null);
        return Task.ofResult(null);
    }
}
