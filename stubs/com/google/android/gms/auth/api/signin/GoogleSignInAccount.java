// Plain stand-in for Google Sign-In: a signed-in account. Short names as the callers use them
// (in the order LoginManager.fastLogin takes them): C() display name, q() id token, o() id, i() email.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String email, String idToken, String displayName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** Display name. */
    public String C() {
        return displayName;
    }

    /** Id token. */
    public String q() {
        return idToken;
    }

    /** Account id. */
    public String o() {
        return id;
    }

    /** Email. */
    public String i() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
