// Plain stand-in for Facebook login: an access token (v() is its token string) with the user it
// belongs to; the current token is kept in a static.
package com.facebook;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final String userName;
    private final String userEmail;
    private final String userPicture;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, String userName, String userEmail,
                       String userPicture, Set<String> permissions) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("token is empty");
        }
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPicture = userPicture;
        this.permissions = permissions == null ? Collections.emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** The token string. */
    public String v() {
        return token;
    }

    String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }

    String getUserEmail() {
        return userEmail;
    }

    String getUserPicture() {
        return userPicture;
    }

    Set<String> getPermissions() {
        return permissions;
    }
}
