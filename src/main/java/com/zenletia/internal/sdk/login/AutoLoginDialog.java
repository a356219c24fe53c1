/*
 * Shows an account's username and password in a dialog and logs in with them, either when the user
 * taps the login button or by itself when a four-second countdown ends. Both paths send the same
 * POST to the login API, and they share the attemptCount field, which the countdown reads to tell
 * whether the user already tried. On success the dialog closes and LoginManager is told of the
 * user, with the password set on the returned UserInfo; on failure the button is re-enabled and
 * the error is reported and shown. After a layout pass, the dialog's content is captured as a
 * bitmap and handed to PictureSaver.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.dialog.LoadingDialog;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.login.R;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * Built with a username and password; LoginDialog opens it with the pair returned by the FastReg
 * call.
 */
final class AutoLoginDialog extends BaseLoginDialog {
    /**
     * Number of login requests started from this dialog. It is raised before each request is sent,
     * so it stays above zero even after a failed request, and then the countdown sends no request
     * of its own.
     */
    private int attemptCount;
    Button loginButton;
    String password;
    private String username;

    AutoLoginDialog(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishLoginFlowOnCancel();

        setContentView(R.layout.zenletia_login_dialog_login2);

        TextView usernameView = this.findViewById(R.id.zenletia_username);
        TextView passwordView = this.findViewById(R.id.zenletia_password);
        usernameView.setText(this.username);
        passwordView.setText(this.password);

        this.loginButton = this.findViewById(R.id.zenletia_login);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Raising the count before anything else means a countdown that ends while this
                // request is in flight sees a non-zero count and skips its own request.
                attemptCount++;
                // Stays disabled until the request fails, so repeated taps can't send parallel
                // logins; on success the whole dialog is dismissed instead.
                loginButton.setEnabled(false);
                final LoadingDialog dialog = new LoadingDialog(AutoLoginDialog.this.getContext());
                dialog.show();
                HttpApiManager.getInstance().newRequest().setUrl(SdkConstants.TIT_API_URL)
                        .post()
                        .addQueryParam("func", "Login")
                        .addQueryParam("plat_type", 1L)
                        .addQueryParam("username", username)
                        .addQueryParam("password", password)
                        .setCallback(new HttpCallback() {
                            @Override
                            public final void onFailure(HttpRequest request, HttpFailure failure) {
                                dialog.dismiss();
                                loginButton.setEnabled(true);

                                LoginManager manager = (LoginManager) LoginManager.getInstance();
                                ErrorInfo info = LoginManager.toErrorInfo(failure);
                                manager.notifyError(info);

                                LoginManager.showError(AutoLoginDialog.this.getContext(), info);
                            }

                            @Override
                            public final void onSuccess(HttpRequest request, HttpSuccess success) {
                                dialog.dismiss();
                                // Dismisses this login dialog itself; the local dialog above is
                                // only the loading indicator.
                                dismiss();

                                LoginManager manager = (LoginManager) LoginManager.getInstance();
                                UserInfo info = LoginManager.toUserInfo(success);
                                // Sets the password shown here on the UserInfo built from the
                                // response before LoginManager's listeners hear of the login.
                                info.setPassword(password);
                                manager.notifyLoginSuccess(info);
                            }
                        }).executeAsync();
            }
        });

        // Counts down on the button and logs in by itself unless the user has already tapped it.
        CountDownTimer timer = new CountDownTimer(4000, 1000) {
            // Starts at 4 to match the 4000 ms span at a 1000 ms interval. Each onTick takes one
            // off and redraws the label, and onFinish sets it to 0.
            int secondsLeft = 4;

            {
                // Instance initializer that runs while the timer is being built, so the button
                // shows the title with 4 before any tick; loginButton is already assigned by then
                // because the timer is created after it.
                this.updateButtonText();
            }

            private void updateButtonText() {
                String title = AutoLoginDialog.this.getContext().getString(R.string.zenletia_login_btn_login);
                // Zero adds no number, so once onFinish runs the button shows only the title. For
                // example, secondsLeft 3 gives the login title followed by 3.
                if (this.secondsLeft > 0) {
                    title = title + this.secondsLeft;
                }
                AutoLoginDialog.this.loginButton.setText(title);
            }

            @Override
            public final void onFinish() {
                this.secondsLeft = 0;
                this.updateButtonText();
                // The automatic login runs only if no attempt was made, by tap or otherwise; the
                // label above is updated either way.
                if (AutoLoginDialog.this.attemptCount == 0) {
                    attemptCount++;
                    loginButton.setEnabled(false);
                    final LoadingDialog dialog = new LoadingDialog(AutoLoginDialog.this.getContext());
                    dialog.show();
                    // Same request and handling as the tap path, reading the credentials through
                    // the outer instance.
                    HttpApiManager.getInstance().newRequest().setUrl(SdkConstants.TIT_API_URL)
                            .post()
                            .addQueryParam("func", "Login")
                            .addQueryParam("plat_type", 1L)
                            .addQueryParam("username", AutoLoginDialog.this.username)
                            .addQueryParam("password", AutoLoginDialog.this.password)
                            .setCallback(new HttpCallback() {
                                @Override
                                public final void onFailure(HttpRequest request, HttpFailure failure) {
                                    dialog.dismiss();
                                    loginButton.setEnabled(true);

                                    LoginManager manager = (LoginManager) LoginManager.getInstance();
                                    ErrorInfo info = LoginManager.toErrorInfo(failure);
                                    manager.notifyError(info);

                                    LoginManager.showError(AutoLoginDialog.this.getContext(), info);
                                }

                                @Override
                                public final void onSuccess(HttpRequest request, HttpSuccess success) {
                                    dialog.dismiss();
                                    dismiss();

                                    LoginManager manager = (LoginManager) LoginManager.getInstance();
                                    UserInfo info = LoginManager.toUserInfo(success);
                                    info.setPassword(AutoLoginDialog.this.password);
                                    manager.notifyLoginSuccess(info);
                                }
                            }).executeAsync();
                }
            }

            @Override
            public final void onTick(long millisUntilFinished) {
                --this.secondsLeft;
                this.updateButtonText();
            }
        };
        // Started only after loginButton is set, because the timer's initializer and ticks write
        // to it.
        timer.start();

        // Once laid out, the dialog showing the account is captured and saved in the app's own files.
        final View contentView = this.getLastContentView();
        // The listener removes itself at the end of each call, and a failed pixel copy adds it
        // again. So one capture is tried per completed layout until a copy succeeds.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // PixelCopy exists from API 26 and copies from the window surface; older versions
                // fall back to the view's drawing cache.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Kept so the asynchronous copy callback, where this is a different object,
                    // can register this listener again.
                    final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this;
                    final int[] pos = new int[2];
                    // The copy rectangle is in window coordinates, so the view's size is offset by
                    // its window position. For example, a 600×400 view at (60, 300) gives Rect(60,
                    // 300, 660, 700).
                    contentView.getLocationInWindow(pos);
                    final Bitmap bmp = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                    final Rect rect = new Rect(pos[0], pos[1], pos[0] + contentView.getWidth(), pos[1] + contentView.getHeight());
                    // new Handler() binds to the looper of the thread running onGlobalLayout, so
                    // the result callback is delivered on that same thread.
                    PixelCopy.request(getWindow(), rect, bmp, new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public final void onPixelCopyFinished(int copyResult) {
                            if (copyResult == PixelCopy.SUCCESS) {
                                // PictureSaver now owns the bitmap and recycles it in release once
                                // the bitmap is written or given up.
                                new PictureSaver(bmp).save();
                            } else {
                                // The failed bitmap is recycled here, since the next try allocates
                                // a fresh one.
                                bmp.recycle();
                                // nothing drawn to copy yet: try again at the next layout
                                contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                                // Forces another layout pass so the listener that was just added
                                // again gets called.
                                contentView.requestLayout();
                            }

                        }
                    }, new Handler());
                } else {
                    // White fills any transparent area in the cached bitmap.
                    contentView.setDrawingCacheBackgroundColor(Color.WHITE);
                    contentView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    contentView.setDrawingCacheEnabled(true);
                    contentView.buildDrawingCache();

                    // Copied because destroyDrawingCache below frees the cache bitmap, while
                    // PictureSaver may write the bitmap later on another thread.
                    Bitmap bmp = Bitmap.createBitmap(contentView.getDrawingCache());
                    new PictureSaver(bmp).save();

                    contentView.destroyDrawingCache();
                    contentView.setDrawingCacheEnabled(false);
                }

                // Removed right after the capture starts so later layouts don't capture again;
                // only a failed pixel copy puts it back.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
