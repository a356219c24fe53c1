/*
 * Keeps the signed-in user for the whole SDK and runs the login flows that produce it. Password
 * logins go through autoLoginOrRegister and loginWithPassword, which register a new account first
 * when no stored credentials exist. Platform logins use the LoginPlatform handlers looked up by
 * number, such as the Facebook one, which finishes with fastLogin. Results funnel into
 * notifyLoginSuccess, notifyError and finishLoginFlow, which act only while loggingIn is set and
 * fan out to every registered LoginListener. LoginSdkLib.onStartup must fill handlers, restore
 * currentUser and set initialized first; login, release, onCreate, init and logout call
 * checkInitialized.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.activity.tracker.ActivityState;
import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityTracker;
import com.activity.tracker.StateListener;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.internal.sdk.base.SdkUtils;
import com.zenletia.sdk.base.dialog.LoadingDialog;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.http.RequestInfo;
import com.zenletia.sdk.base.util.ErrorReporter;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginManager extends com.zenletia.sdk.login.LoginManager {
    /**
     * Copy-on-write, so a listener can add or remove listeners while a notification loop is
     * iterating.
     */
    private List<LoginListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Signed-in user, or null; set through saveUserInfo or restored by LoginSdkLib at startup, and
     * read directly by the ApiVersion providers.
     */
    UserInfo currentUser;
    /**
     * Set once by LoginSdkLib.onStartup after the handlers exist; checkInitialized throws until
     * then.
     */
    boolean initialized = false;
    /**
     * True from the start of a login until notifyLoginSuccess or finishLoginFlow; while it is
     * false the notify methods ignore calls, which drops the results of an ended flow.
     */
    private boolean loggingIn;
    /**
     * Platform reported by getCurrentPlat when nobody is signed in; login, release and logout
     * reset it to 1.
     */
    int defaultPlat = 1;
    /**
     * Handlers keyed by their platform value; null until onStartup, so getHandler cannot be used
     * earlier.
     */
    SparseArray<LoginPlatform> handlers;

    private void checkInitialized() {
        if (!initialized) throw new IllegalStateException("Zenletia sdk not initial.");
    }

    /**
     * Picks the code by priority: an exception wins, then an HTTP code, then the bare message.
     * Example: no exception and code 510 gives CODE_STOP_SUPPORTED with "Server error code: 510",
     * while an IOException gives CODE_NETWORK whatever the code.
     */
    static ErrorInfo toErrorInfo(HttpFailure failure) {
        ErrorInfo error = new ErrorInfo();
        String errorMsg = null;
        if (failure.exception != null) {
            if (failure.exception instanceof IOException) {
                error.setCode(ErrorInfo.CODE_NETWORK);
                errorMsg = "Network error.";
            } else {
                error.setCode(ErrorInfo.CODE_OTHER);
                errorMsg = failure.message;
            }
        } else if (failure.code != null) {
            error.setCode(failure.code==510?ErrorInfo.CODE_STOP_SUPPORTED:ErrorInfo.CODE_SERVER);
            errorMsg = "Server error code: " + failure.code;
        } else {
            error.setCode(ErrorInfo.CODE_OTHER);
            errorMsg = failure.message;
        }
        error.setMsg(errorMsg);
        // Guarantees a non-empty message, since two branches copy failure.message, which may be
        // empty or null.
        if (TextUtils.isEmpty(error.getMsg())) error.setMsg("Unknown error.");
        error.setThrowable(failure.exception);
        error.setRaw(failure.body);
        return error;
    }

    /**
     * Maps the server's JSON payload to a UserInfo; any is_ad value other than 1 leaves noAds
     * false.
     */
    static UserInfo toUserInfo(HttpSuccess success) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(success.jsonData.getChild("username").asString());
        userInfo.setPid(success.jsonData.getChild("pid").asString());
        userInfo.setUid(success.jsonData.getChild("uid").asString());
        userInfo.setNickname(success.jsonData.getChild("nickname").asString());
        userInfo.setPlat(success.jsonData.getChild("plat").asInteger());
        userInfo.setEmail(success.jsonData.getChild("email").asString());
        userInfo.setToken(success.jsonData.getChild("token").asString());
        userInfo.setNoAds(success.jsonData.getChild("is_ad").asInt(0) == 1);
        return userInfo;
    }

    /**
     * Exchanges a platform token and id for a backend account with a FastLogin request; the
     * outcome goes only to the given listener, not to the manager's listeners.
     */
    static void fastLogin(final int plat, final String nickname, String token, String id, final String email, final String picture, final LoginListener listener) {
        HttpApiManager.getInstance().newRequest()
                .setUrl(SdkConstants.TIT_API_URL)
                .post()
                .addQueryParam("plat_type", plat)
                .addQueryParam("func", "FastLogin")
                .addQueryParam("g_token", token)
                .addQueryParam("g_id", id)
                .setCallback(new HttpCallback() {
                    @Override
                    public final void onSuccess(HttpRequest request, HttpSuccess success) {
                        UserInfo userInfo = toUserInfo(success);
                        // The server's plat, email and nickname are replaced with the values the
                        // platform handler supplied, and the picture comes only from the platform.
                        userInfo.setPlat(plat);
                        userInfo.setEmail(email);
                        userInfo.setPicture(picture);
                        userInfo.setNickname(nickname);
                        listener.onSuccess(userInfo);
                    }

                    @Override
                    public final void onFailure(HttpRequest request, HttpFailure failure) {
                        RequestInfo requestInfo = SdkUtils.getRequestInfo(request);
                        // Without RequestInfo for the request, the failure is neither reported nor
                        // passed to the listener.
                        if (requestInfo == null) return;
                        ErrorReporter.getInstance().report(502, 500, requestInfo, failure);
                        ErrorInfo errorInfo = toErrorInfo(failure);
                        listener.onError(errorInfo);
                    }
                })
                .executeAsync();
    }

    static void showError(Context context, final ErrorInfo errorInfo) {
        // CODE_STOP_SUPPORTED gets no toast because notifyError shows RemovedInfoDialog for it.
        if (errorInfo.getCode()!=ErrorInfo.CODE_STOP_SUPPORTED)
        Toast.makeText(context, errorInfo.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Signs in with the stored credentials; when either is missing, a FastReg request creates an
     * account first and its returned username and password are used. The dialog may be null, as
     * release passes it.
     */
    private void autoLoginOrRegister(final LoadingDialog dialog) {
        final String username = ApiVersion.getInstance().getString("login.lastUsername");
        final String password = ApiVersion.getInstance().getString("login.lastPassword");
        // After a login on any platform other than 1, notifyLoginSuccess erases both values, so
        // this branch registers a fresh account.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            HttpApiManager.getInstance().newRequest()
                    .setUrl(SdkConstants.TIT_API_URL)
                    .post()
                    .addQueryParam("func", "FastReg")
                    .addQueryParam("plat_type", 1L)
                    .setCallback(new HttpCallback() {
                        @Override
                        public final void onSuccess(HttpRequest request, HttpSuccess success) {
                            final String username = success.jsonData.getChild("username").asString();
                            final String password = success.jsonData.getChild("password").asString();
                            loginWithPassword(dialog, username, password);
                        }

                        @Override
                        public final void onFailure(HttpRequest request, HttpFailure failure) {
                            LoginManager loginManager = (LoginManager) LoginManager.getInstance();
                            ErrorInfo errorInfo = toErrorInfo(failure);
                            if (dialog != null) dialog.dismiss();

                            // A registration failure shows no toast; listeners get onError and
                            // then onCancel from finishLoginFlow.
                            loginManager.notifyError(errorInfo);
                            loginManager.finishLoginFlow();
                        }
                    })
                    .executeAsync();
        } else {
            loginWithPassword(dialog, username, password);
        }
    }

    private void loginWithPassword(final LoadingDialog dialog, final String username, final String password) {
        HttpApiManager.getInstance().newRequest()
                .setUrl(SdkConstants.TIT_API_URL)
                .post()
                .addQueryParam("func", "Login")
                .addQueryParam("plat_type", 1L)
                .addQueryParam("username", username)
                .addQueryParam("password", password)
                .setCallback(new HttpCallback() {
                    @Override
                    public final void onSuccess(HttpRequest request, HttpSuccess success) {
                        if (dialog != null) dialog.dismiss();
                        LoginManager loginManager = (LoginManager) LoginManager.getInstance();
                        final UserInfo userInfo = toUserInfo(success);
                        // Kept on the user so notifyLoginSuccess can store it for the next
                        // automatic login; getUserInfo strips it from the copies it hands out.
                        userInfo.setPassword(password);
                        loginManager.notifyLoginSuccess(userInfo);
                    }

                    @Override
                    public final void onFailure(HttpRequest request, HttpFailure failure) {
                        final LoginManager loginManager = (LoginManager) LoginManager.getInstance();
                        final ErrorInfo errorInfo = toErrorInfo(failure);
                        if (dialog != null) {
                            // The context is read before dismiss so the toast can still use it; no
                            // toast appears when dialog is null, as in release.
                            final Context context = dialog.getContext();
                            dialog.dismiss();
                            showError(context, errorInfo);
                        }

                        loginManager.notifyError(errorInfo);
                        loginManager.finishLoginFlow();
                    }
                })
                .executeAsync();
    }

    static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Shared gate for starting a flow: throws if not initialized, refuses while a flow runs, and
     * first signs out any current user, which sends onLogout to listeners.
     */
    private boolean prepareLogin() {
        checkInitialized();
        if (isLoggingIn()) return false;
        if (isLoggedIn()) logout();
        return true;
    }

    @Override
    public void logout() {
        checkInitialized();
        if (isLoggedIn()) {
            // Looked up before currentUser is cleared, since the platform comes from that user.
            LoginPlatform handler = getHandler(currentUser.getPlat());
            defaultPlat = 1;
            currentUser = null;
            // Removes the persisted user so onStartup will not restore it.
            ApiVersion.getInstance().put("login.userInfo", (Object) null);
            if (handler != null) handler.logout();
            for (LoginListener listener : listeners) {
                listener.onLogout();
            }
        }
    }

    final void finishLoginFlow() {
        // Only ends a running flow; listeners then receive onCancel, which follows onError on the
        // failure paths.
        if (!loggingIn) return;
        loggingIn = false;
        for (LoginListener listener : listeners) {
            listener.onCancel();
        }
    }

    @Override
    public void init(Activity activity) {
        checkInitialized();
        new ForgetPasswordDialog(activity).show();
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    public int getCurrentPlat() {
        // Without a user this is defaultPlat, so onActivityResult reaches a platform handler only
        // while defaultPlat or the user's plat equals that handler's number.
        if (currentUser == null) return defaultPlat;
        else return currentUser.getPlat();
    }

    final LoginPlatform getHandler(int plat) {
        return handlers.get(plat);
    }

    @Override
    public void release() {
        // Runs the same automatic password login as login but with no loading dialog, so failures
        // produce no toast.
        if (prepareLogin()) {
            loggingIn = true;
            defaultPlat = 1;
            autoLoginOrRegister(null);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        checkInitialized();
        // checkInitialized also runs inside prepareLogin; loggingIn is set only when prepareLogin
        // allows a new flow.
        if (prepareLogin()) {
            new LoginDialog(activity).show();
            loggingIn = true;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LoginPlatform loginPlatform = getHandler(getCurrentPlat());
        // Nothing happens when no handler is registered for that platform.
        if (loginPlatform != null) loginPlatform.onActivityResult(activity, requestCode, resultCode, data);
    }

    final void registerHandler(LoginPlatform handler) {
        // A handler with the same platform value replaces the earlier one.
        handlers.put(handler.platform, handler);
    }

    @Override
    public void addListener(LoginListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        listeners.add(listener);
    }

    final void notifyError(ErrorInfo errorInfo) {
        // Errors outside a flow are dropped; this does not end the flow, so callers follow it with
        // finishLoginFlow.
        if (!loggingIn) return;
        if (errorInfo.getCode() == ErrorInfo.CODE_STOP_SUPPORTED) {
            // For CODE_STOP_SUPPORTED, a RemovedInfoDialog goes on the resumed activity or, if
            // none is resumed, on the next activity to reach RESUMED.
            ActivityRecord topActivity = ActivityTracker.getInstance().getResumedActivity();
            if (topActivity == null) {
                ActivityTracker.getInstance().addStateListener(ActivityState.RESUMED, new StateListener() {
                    @Override
                    public final void onState(ActivityRecord act) {
                        new RemovedInfoDialog(act.getActivity()).show();
                    }
                }, true);
            } else {
                new RemovedInfoDialog(topActivity.getActivity()).show();
            }
        }
        for (LoginListener listener : listeners) {
            listener.onError(errorInfo);
        }
    }

    final void notifyLoginSuccess(final UserInfo userInfo) {
        if (!loggingIn) return;
        // Cleared before notifying, so a listener that starts a new login from onSuccess is not
        // refused.
        loggingIn = false;
        // Only platform 1 keeps credentials for autoLoginOrRegister; any other platform erases
        // them, so a later login call registers a new account through FastReg.
        if (userInfo.getPlat() == 1) {
            ApiVersion.getInstance().put("login.lastUsername", userInfo.getUsername());
            ApiVersion.getInstance().put("login.lastPassword", userInfo.getPassword());
        } else {
            ApiVersion.getInstance().put("login.lastUsername", null);
            ApiVersion.getInstance().put("login.lastPassword", null);
        }
        saveUserInfo(userInfo);
        for (LoginListener listener : listeners) {
            listener.onSuccess(userInfo);
        }
    }

    @Override
    public boolean validate(String pid, int plat) {
        // False when signed out; otherwise both pid and plat must match the current user.
        return isLoggedIn() && TextUtils.equals(currentUser.getPid(), pid) && currentUser.getPlat() == plat;
    }

    @Override
    public UserInfo getUserInfo() {
        if (currentUser != null) {
            // Callers get a copy with the password removed.
            UserInfo userInfo = currentUser.clone();
            userInfo.setPassword(null);
            return userInfo;
        }
        return null;
    }

    @Override
    public void login(Activity activity) {
        if (prepareLogin()) {
            loggingIn = true;
            defaultPlat = 1;
            // Dismissed later by the request callbacks in autoLoginOrRegister or
            // loginWithPassword.
            LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();
            autoLoginOrRegister(dialog);
        }
    }

    @Override
    public void removeListener(LoginListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        listeners.remove(listener);
    }

    final void saveUserInfo(final UserInfo userInfo) {
        // Persists under login.userInfo, the key onStartup restores and logout clears, and keeps a
        // clone as the current user.
        ApiVersion.getInstance().put("login.userInfo", userInfo);
        currentUser = userInfo.clone();
    }

    @Override
    public boolean isLoggedIn() {
        // A user whose platform has a handler is signed in only while that handler reports a
        // session; a user whose platform has no handler counts as signed in.
        if (currentUser != null) {
            final LoginPlatform handler = getHandler(currentUser.getPlat());
            if (handler != null) return handler.isLoggedIn();
            return true;
        }
        return false;
    }

}
