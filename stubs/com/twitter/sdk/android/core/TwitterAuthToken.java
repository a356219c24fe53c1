// Plain stand-in for Twitter Kit: a user's OAuth token (field q) and secret.
package com.twitter.sdk.android.core;

public final class TwitterAuthToken {
    /** The token. */
    public final String q;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.q = token;
        this.secret = secret;
    }
}
