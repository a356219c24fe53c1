// Plain stand-in for Twitter Kit: a signed-in user's session; i() is the user id.
package com.twitter.sdk.android.core;

public final class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    /** The user id. */
    public long i() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
