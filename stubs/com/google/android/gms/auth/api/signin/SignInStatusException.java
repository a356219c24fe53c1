// Plain stand-in for Google Sign-In: the failure of a sign-in task, with a status code.
package com.google.android.gms.auth.api.signin;

public final class SignInStatusException extends Exception {
    /** The sign-in screen gave no result (the user backed out). */
    public static final int SIGN_IN_CANCELLED = 1;
    /** The result carried no account. */
    public static final int SIGN_IN_FAILED = 2;

    private final int statusCode;

    SignInStatusException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
