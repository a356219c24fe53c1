/*
 * Base for one login backend tagged with an integer platform id, whose subclasses configure from a
 * Context, log in from an Activity reporting to a LoginListener, and log out.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenletia.sdk.login.LoginListener;

abstract class LoginPlatform {
    final int platform;

    LoginPlatform(int platform) {
        this.platform = platform;
    }

    abstract boolean isLoggedIn();

    /**
     * Does nothing unless a subclass overrides it.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    abstract void login(Activity activity, LoginListener listener);

    abstract void configure(Context context);

    abstract void logout();
}
