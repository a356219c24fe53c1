/*
 * Wires the login module into the SDK: it exposes the current user to ApiVersion lookups and sets
 * up LoginManager once at startup. The providers read LoginManager.currentUser on each call and
 * fall back to the caller's default when nobody is signed in. onStartup restores the persisted
 * user, then registers and configures the three platform handlers. It then marks the manager
 * initialized and refreshes a restored session from the server with a PlayerInfo request.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;
import android.util.SparseArray;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.internal.sdk.base.SdkUtils;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.http.RequestInfo;
import com.zenletia.sdk.base.util.ErrorReporter;
import com.zenletia.sdk.login.bean.UserInfo;

public class LoginSdkLib extends SdkBase {
    public LoginSdkLib() {
        super("1.0.3.dev6");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "login";
    }

    @Override
    public void registerProviders(Context appContext) {
        ApiVersion.getInstance().registerProvider("user.pid", new ApiVersion.ValueProvider() {
            @Override
            public String provide(String defaultValue) {
                LoginManager loginManager = (LoginManager) LoginManager.getInstance();
                UserInfo userInfo = loginManager.currentUser;
                if (userInfo != null) return userInfo.getPid();
                return defaultValue;
            }
        });
        ApiVersion.getInstance().registerProvider("user.type", new ApiVersion.ValueProvider() {
            @Override
            public int provide(int defaultValue) {
                LoginManager loginManager = (LoginManager) LoginManager.getInstance();
                UserInfo userInfo = loginManager.currentUser;
                if (userInfo != null) return userInfo.getPlat();
                return defaultValue;
            }
        });
        ApiVersion.getInstance().registerProvider("user.noAds", new ApiVersion.ValueProvider() {
            @Override
            public boolean provide(boolean defaultValue) {
                LoginManager loginManager = (LoginManager) LoginManager.getInstance();
                UserInfo userInfo = loginManager.currentUser;
                if (userInfo != null) return userInfo.isNoAds();
                return defaultValue;
            }

            @Override
            public void store(boolean value) {
                LoginManager loginManager = (LoginManager) LoginManager.getInstance();
                UserInfo userInfo = loginManager.currentUser;
                if (userInfo != null) {
                    // userInfo is the manager's current user itself; saveUserInfo then persists it
                    // and replaces currentUser with a clone, so the flag survives a restart.
                    userInfo.setNoAds(value);
                    loginManager.saveUserInfo(userInfo);
                }
                super.store(value);
            }
        });
    }

    @Override
    public void onStartup(Context sdkContext) {
        LoginManager loginManager = (LoginManager) LoginManager.getInstance();
        // Runs only once; a second call leaves the existing handlers and user untouched.
        if (!loginManager.initialized) {
            loginManager.currentUser = ApiVersion.getInstance().getObject("login.userInfo", UserInfo.class);
            // The handlers must exist before isLoggedIn below, which looks up the user's platform
            // handler.
            loginManager.handlers = new SparseArray<>();
            loginManager.registerHandler(new FacebookLoginHandler());
            loginManager.registerHandler(new GoogleLoginHandler(ApiVersion.getInstance().getGoogleSignInRequestCode()));
            loginManager.registerHandler(new TwitterLoginPlatform());
            // Each handler gets the SDK context before initialized is set, so platform callbacks
            // such as Facebook's are in place before any login can start.
            for (int i = 0; i < loginManager.handlers.size(); i++)
                loginManager.handlers.valueAt(i).configure(sdkContext);
            loginManager.initialized = true;
            if (loginManager.isLoggedIn()) {
                // fetch user info
                HttpApiManager.getInstance().newRequest()
                        .setUrl(SdkConstants.TIT_API_URL)
                        .get()
                        .addQueryParam("func", "PlayerInfo")
                        .addQueryParam("pid", loginManager.currentUser.getPid())
                        .addQueryParam("plat_type", loginManager.currentUser.getPlat())
                        .setCallback(new HttpCallback() {
                            @Override
                            public void onSuccess(HttpRequest request, HttpSuccess success) {
                                UserInfo userInfo = LoginManager.toUserInfo(success);
                                // Saved only if the same pid and platform are still signed in, so
                                // a logout or a different login during the request is not
                                // overwritten.
                                if (loginManager.validate(userInfo.getPid(), userInfo.getPlat())) {
                                    loginManager.saveUserInfo(userInfo);
                                }
                            }

                            @Override
                            public void onFailure(HttpRequest request, HttpFailure failure) {
                                // Failures are only reported; the restored user stays as it was.
                                RequestInfo requestInfo = SdkUtils.getRequestInfo(request);
                                if (requestInfo == null) return;
                                ErrorReporter.getInstance().report(502,500, requestInfo, failure);
                            }
                        })
                        .executeAsync();
            }
        }
    }
}
