/*
 * Runs the Facebook side of a login. It takes the current access token, or, when there is none,
 * hands the activity and three permission names to the Facebook login manager and waits for the
 * token in onSuccess. It then fetches the user's Graph profile and passes the token and profile to
 * LoginManager.fastLogin to get a backend account. The LoginListener given to login is held in a
 * field, together with the starting activity and a paused flag, until clearState ends the flow.
 * Facebook results come back through onSuccess, onCancel and onError, fed by onActivityResult
 * through the callback manager that configure creates, so configure must run before any activity
 * result. A lifecycle callback cancels the flow when the starting activity returns to the front
 * and stays there with no result.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.activity.tracker.ActivityLifecycleCallback;
import com.activity.tracker.ActivityTracker;
import com.activity.tracker.ActivityRecord;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.zenletia.internal.sdk.base.MainHandler;
import com.zenletia.sdk.base.util.ErrorReporter;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.SimpleLoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * login handler for facebook.
 */
final class FacebookLoginHandler extends LoginPlatform implements FacebookCallback {
    /**
     * Listener of the flow in progress; null means no flow, and every result path checks it, so
     * callbacks that arrive after clearState are dropped.
     */
    private LoginListener loginListener;
    /**
     * Activity that started the login, compared by identity in the lifecycle callback; null turns
     * the resume timeout off.
     */
    private Activity activity;
    /**
     * Set when the login activity pauses and cleared when it resumes; the delayed check in
     * configure cancels only if it is still false after 2200 ms.
     */
    private boolean paused;
    /**
     * Created in configure; onActivityResult dereferences it, so configure has to run first.
     */
    private CallbackManager callbackManager;

    FacebookLoginHandler() {
        super(3);
    }

    /**
     * Fetches the profile for the token with a Graph me request and turns it into a backend login
     * through fastLogin; every outcome it reports, success or failure, ends with clearState.
     */
    private void requestUserInfo(final AccessToken accessToken) {
        // the login has its result: coming back to the activity no longer cancels it
        activity = null;
        final GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public final void onCompleted(JSONObject object, GraphResponse response) {
                // A null listener means the flow already ended, for example through the resume
                // timeout, so the response is dropped and no backend login is attempted.
                if (loginListener != null) {
                    // Graph errors become CODE_OTHER and, like every failure here, are sent as
                    // onError then onLogout before the state is cleared.
                    if (response.getError() != null) {
                        FacebookRequestError error = response.getError();
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setThrowable(error.getException());
                        errorInfo.setCode(ErrorInfo.CODE_OTHER);
                        errorInfo.setMsg(error.C());

                        loginListener.onError(errorInfo);
                        loginListener.onLogout();
                        clearState();
                    } else {
                        // A null object, or an exception thrown while starting fastLogin, lands in
                        // the catch below as a CODE_SERVER error.
                        try {
                            String name = object.optString("name");
                            String id = object.optString("id");
                            String email = object.optString("email");
                            String picture = null;
                            // optJSONObject returns null when picture or data is absent, so the
                            // chained call throws and picture stays null instead of failing the
                            // login.
                            try {
                                picture = object.optJSONObject("picture").optJSONObject("data").optString("url");
                            } catch(Exception ex) {
                                // ignore.
                            }

                            LoginManager.fastLogin(platform, name, accessToken.v(), id, email, picture, new SimpleLoginListener() {
                                @Override
                                public final void onError(ErrorInfo errorInfo) {
                                    // Checked again because clearState may have run while the
                                    // backend request was in flight.
                                    if (loginListener != null) {
                                        loginListener.onError(errorInfo);
                                        loginListener.onLogout();
                                        clearState();
                                    }
                                }

                                @Override
                                public final void onSuccess(UserInfo userInfo) {
                                    if (loginListener != null) {
                                        loginListener.onSuccess(userInfo);
                                        clearState();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            final ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setMsg("Invalid facebook user info.");
                            errorInfo.setCode(ErrorInfo.CODE_SERVER);
                            errorInfo.setThrowable(e);
                            loginListener.onError(errorInfo);
                            loginListener.onLogout();
                            clearState();
                        }
                    }
                }
            }
        });

        // Limits the response to the fields read in onCompleted; picture comes back as an object
        // whose data.url is read above.
        Bundle params = new Bundle();
        params.putString("fields", "id,name,email," + "picture");
        request.setParameters(params);
        request.w();
    }

    /**
     * Ends the flow: after this, Graph, backend and Facebook callbacks find no listener and do
     * nothing, and the resume timeout stops firing.
     */
    private void clearState() {
        loginListener = null;
        activity = null;
        paused = false;
    }

    @Override
    final boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public final void onCancel() {
        if (loginListener != null) {
            loginListener.onLogout();
            clearState();
        }
    }

    @Override
    final void onActivityResult(Activity activity, int requestCode, int resultCode,
                                Intent data) {
        // The callback manager dispatches to onSuccess, onCancel or onError only if
        // registerCallback ran in configure.
        super.onActivityResult(activity, requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    final void login(final Activity activity, LoginListener listener) {
        // When the Facebook SDK check fails, the caller gets a CODE_OTHER error and onLogout, and
        // nothing is stored, so no timeout or callback reports this attempt again.
        if (!com.facebook.b.o()) {
            final ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode(ErrorInfo.CODE_OTHER);// use default
            errorInfo.setMsg("Facebook sdk is not initial.");
            listener.onError(errorInfo);
            listener.onLogout();
            return;
        }
        // Stored before anything starts, so the lifecycle callback and the result callbacks can
        // match and report this flow.
        this.activity = activity;
        this.loginListener = listener;

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // With a current token the profile fetch starts at once with no prompt; otherwise the
        // token arrives later through onSuccess.
        if (accessToken == null) {
            com.facebook.login.LoginManager.getInstance()
                    .o(activity,
                            Arrays.asList("email", "user_friends", "public_profile"));
        } else {
            requestUserInfo(accessToken);
        }
    }

    @Override
    final void configure(Context context) {
        // The manager always exists so onActivityResult can forward to it, but this handler
        // becomes its callback only if the SDK check passes at this moment.
        callbackManager = CallbackManager.Factory.create();
        if (com.facebook.b.o()) {
            com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, this);
        }

        // Detects a return to the login activity with no result: the resume schedules a check, and
        // a later pause, a received token or a finished flow turns that check into a no-op.
        ActivityTracker.getInstance().registerCallback(new ActivityLifecycleCallback() {
            @Override
            public final void onActivityResumed(ActivityRecord hostActivity) {
                if (hostActivity.getActivity() == activity) {
                    paused = false;
                    // back in the login activity: cancel if no result arrives shortly
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // Example: the user backs out of the Facebook screen, the activity
                            // resumes and stays in front for 2200 ms with the listener still set,
                            // so onCancel runs; had a result arrived first, requestUserInfo would
                            // already have set activity to null.
                            if (!paused && activity != null && loginListener != null) {
                                onCancel();
                            }
                        }
                    }, 2200);

                }
            }

            @Override
            public final void onActivityPaused(ActivityRecord hostActivity) {
                if (hostActivity.getActivity() == activity) {
                    paused = true;
                }
            }
        });
    }

    @Override
    public final void onError(FacebookException error) {
        // Every Facebook exception is reported, even when no flow is waiting for it.
        ErrorReporter.getInstance().report(501,406,"sdk_exception",error);

        if (loginListener != null) {
            final ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setMsg(error.getMessage());
            errorInfo.setCode(ErrorInfo.CODE_OTHER);// use default
            errorInfo.setThrowable(error);
            loginListener.onError(errorInfo);
            loginListener.onLogout();
            clearState();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The raw FacebookCallback type delivers Object, so the result is cast back to LoginResult
        // to get the new token.
        requestUserInfo(((LoginResult) result).getAccessToken());
    }

    @Override
    final void logout() {
        com.facebook.login.LoginManager.getInstance().q();
    }
}
