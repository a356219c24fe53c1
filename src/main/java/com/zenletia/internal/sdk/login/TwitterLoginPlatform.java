/*
 * Logs in through Twitter and then exchanges the Twitter session for an SDK account through
 * LoginManager.fastLogin. configure sets up the Twitter kit and the auth client only when the
 * config holds both twitter_key and twitter_token, and without them login fails at once. login
 * stores the activity and listener for the pending attempt, then reuses an active session or
 * starts authorization. onActivityResult forwards results to the auth client only for that same
 * activity. Each outcome sent to the stored listener also clears the stored pair, so later
 * callbacks for that attempt do nothing.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.base.util.ErrorReporter;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.SimpleLoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

final class TwitterLoginPlatform extends LoginPlatform {
    /**
     * Null until configure finds both config values; login checks it before anything else.
     */
    private TwitterAuthClient authClient;
    /**
     * Activity and listener of the attempt in progress; both being non-null means an attempt is
     * pending.
     */
    Activity activity;
    LoginListener callback;
    /**
     * Shared by every authorize call, so it reads the current pending pair rather than capturing
     * one.
     */
    private Callback<TwitterSession> authCallback = new Callback<TwitterSession>() {
        @Override
        public final void failure(TwitterException exception) {
            // Reported before the pending check, so failures are reported even when no attempt is
            // waiting.
            ErrorReporter.getInstance().report(501, 406, "sdk_exception", exception);
            if (TwitterLoginPlatform.this.activity != null && TwitterLoginPlatform.this.callback != null) {
                ErrorInfo info = new ErrorInfo();
                info.setMsg(exception.getMessage());
                info.setThrowable(exception);
                info.setCode(ErrorInfo.CODE_OTHER);
                TwitterLoginPlatform.this.callback.onError(info);
                // onLogout follows onError so the caller can undo its loading state, as
                // LoginDialog does.
                TwitterLoginPlatform.this.callback.onLogout();
                TwitterLoginPlatform.this.activity = null;
                TwitterLoginPlatform.this.callback = null;
            }
        }

        @Override
        public final void success(Result<TwitterSession> result) {
            if (TwitterLoginPlatform.this.activity != null && TwitterLoginPlatform.this.callback != null) {
                // Success moves on to the fastLogin exchange; the pair is cleared only when that
                // call finishes.
                TwitterLoginPlatform.this.loginWithSession(result.data);
            }
        }
    };

    TwitterLoginPlatform() {
        // Passes 4 to LoginPlatform, the same number LoginDialog's twitterButton requests from
        // getHandler.
        super(4);
    }

    @Override
    final boolean isLoggedIn() {
        // Only an active session in Twitter's session manager counts; the SDK account isn't
        // consulted.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        return session != null;
    }

    @Override
    final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Results for other activities, or those arriving after the attempt has ended, are
        // ignored.
        if (activity == this.activity && this.callback != null) {
            this.authClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    final void login(Activity activity, LoginListener callback) {
        // Without configuration it reports only onError, with no onLogout, and stores nothing.
        if (this.authClient == null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(ErrorInfo.CODE_OTHER);
            info.setMsg("Twitter not config.");
            callback.onError(info);
        } else {
            this.activity = activity;
            this.callback = callback;
            // An existing session skips the Twitter authorization step.
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            if (session == null) {
                this.authClient.authorize(activity, this.authCallback);
            } else {
                this.loginWithSession(session);
            }

        }
    }

    @Override
    final void configure(Context context) {
        String key = ApiVersion.getInstance().getConfig().getChild("twitter_key").asString();
        String token = ApiVersion.getInstance().getConfig().getChild("twitter_token").asString();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(token)) {
            TwitterConfig config = (new TwitterConfig.Builder(context)).logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(key, token))
                    .debug(true).build();
            Twitter.initialize(config);
            // Created after Twitter.initialize, which the auth client needs to run first.
            this.authClient = new TwitterAuthClient();
        }

    }

    final void loginWithSession(TwitterSession session) {
        String snsName = session.getUserName();
        // Reads two values from the session through its members q and i; the email and photo URL
        // are sent empty.
        String snsToken = session.getAuthToken().q;
        String snsUID = String.valueOf(session.i());
        String snsEmail = "";
        String snsPhotoURL = "";
        LoginManager.fastLogin(this.platform, snsName, snsToken, snsUID, snsEmail, snsPhotoURL, new SimpleLoginListener() {
            @Override
            public final void onError(ErrorInfo info) {
                // Does nothing if the pending pair was already cleared.
                if (TwitterLoginPlatform.this.activity != null && TwitterLoginPlatform.this.callback != null) {
                    TwitterLoginPlatform.this.callback.onError(info);
                    TwitterLoginPlatform.this.callback.onLogout();
                    TwitterLoginPlatform.this.activity = null;
                    TwitterLoginPlatform.this.callback = null;
                }
            }

            @Override
            public final void onSuccess(UserInfo info) {
                if (TwitterLoginPlatform.this.activity != null && TwitterLoginPlatform.this.callback != null) {
                    TwitterLoginPlatform.this.callback.onSuccess(info);
                    TwitterLoginPlatform.this.activity = null;
                    TwitterLoginPlatform.this.callback = null;
                }
            }
        });
    }

    @Override
    final void logout() {
        // Clears only the Twitter session, so the next login goes through authorization again.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }
}
