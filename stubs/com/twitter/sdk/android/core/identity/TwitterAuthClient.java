// Plain stand-in for Twitter Kit: no Twitter behind it. authorize() starts a plain authorize intent
// for result (REQUEST_CODE); the result given to onActivityResult decides: RESULT_OK with EXTRA_TOKEN
// and EXTRA_SECRET (optionally EXTRA_USER_ID as a long, EXTRA_USER_NAME) gives success with a new
// active TwitterSession, anything else failure with a TwitterException.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public final class TwitterAuthClient {
    public static final int REQUEST_CODE = 0x7A01;
    public static final String ACTION_AUTHORIZE = "com.twitter.stub.AUTHORIZE";
    public static final String EXTRA_TOKEN = "com.twitter.stub.TOKEN";
    public static final String EXTRA_SECRET = "com.twitter.stub.SECRET";
    public static final String EXTRA_USER_ID = "com.twitter.stub.USER_ID";
    public static final String EXTRA_USER_NAME = "com.twitter.stub.USER_NAME";

    private Callback<TwitterSession> pending;

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        if (Twitter.getConfig() == null) {
            callback.failure(new TwitterException("Twitter is not initialized."));
            return;
        }
        if (pending != null) {
            callback.failure(new TwitterException("Authorization already in progress."));
            return;
        }
        pending = callback;
        Intent intent = new Intent(ACTION_AUTHORIZE);
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        String secret = data == null ? null : data.getStringExtra(EXTRA_SECRET);
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
            callback.failure(new TwitterException(resultCode == Activity.RESULT_CANCELED
                    ? "Authorization canceled." : "Authorization failed."));
            return;
        }
        TwitterSession session = new TwitterSession(new TwitterAuthToken(token, secret),
                data.getLongExtra(EXTRA_USER_ID, 0L), data.getStringExtra(EXTRA_USER_NAME));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }
}
