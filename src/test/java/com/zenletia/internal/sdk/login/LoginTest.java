package com.zenletia.internal.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.zenletia.common.sdk.SdkManager;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.base.dialog.LoadingDialog;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.R;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import gameserver.GameServer;
import gameserver.LoginFuncs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPixelCopy;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The login jobs from the app's start (silentLogin is on) against the game-server stand-in. */
@RunWith(SdkTestRunner.class)
public class LoginTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The manager once the start-up's silent login is done, with a listener noting its events. */
    private LoginManager started() {
        LoginManager manager = (LoginManager) LoginManager.getInstance();
        TestServer.await(() -> manager.isLoggedIn() && !manager.isLoggingIn());
        manager.addListener(new LoginListener() {
            public void onSuccess(UserInfo info) { events.add("success " + info.getPlat() + " " + info.getPid()); }
            public void onError(ErrorInfo error) { events.add("error " + error.getCode()); }
            public void onCancel() { events.add("cancel"); }
            public void onLogout() { events.add("logout"); }
        });
        return manager;
    }

    private void awaitEvent(String prefix) {
        TestServer.await(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
    }

    private static long count(String func) throws Exception {
        return TestServer.get().received.stream().filter(r -> func.equals(r.param("func"))).count();
    }

    private static boolean spinnerShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        TestServer.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void autoLoginRegistersOnceThenLogsInAndComesBackAfterRestart() throws Exception {
        LoginManager manager = started();
        String pid = manager.getUserInfo().getPid();
        assertNotNull(ApiVersion.getInstance().getString("login.lastPassword"));
        long regs = count("FastReg");

        manager.login(activity);
        assertTrue(spinnerShown());
        awaitEvent("success");
        assertEquals(List.of("logout", "success 1 " + pid), events);
        assertEquals(regs, count("FastReg"));
        assertFalse(spinnerShown());

        // a restart: the manager is rebuilt from what was stored, and refreshed by PlayerInfo
        manager.initialized = false;
        manager.currentUser = null;
        new LoginSdkLib().onStartup(RuntimeEnvironment.getApplication());
        assertEquals(pid, manager.getUserInfo().getPid());
        List<GameServer.Request> received = TestServer.get().received;
        TestServer.await(() -> received.stream()
                .anyMatch(r -> "PlayerInfo".equals(r.param("func")) && pid.equals(r.param("pid"))));
    }

    /** The first copy of a window finds nothing drawn yet, as on a device before its first frame. */
    @Implements(PixelCopy.class)
    public static class FirstCopyFindsNothing extends ShadowPixelCopy {
        static int copies;

        @Implementation
        protected static void request(Window source, Rect srcRect, Bitmap dest, PixelCopy.OnPixelCopyFinishedListener listener, Handler handler) {
            if (copies++ == 0) {
                handler.post(() -> listener.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_NO_DATA));
            } else {
                ShadowPixelCopy.request(source, srcRect, dest, listener, handler);
            }
        }
    }

    @Test
    @Config(shadows = FirstCopyFindsNothing.class)
    public void loginDialogSignsInAndAutoRegisters() throws Exception {
        LoginManager manager = started();
        String username = ApiVersion.getInstance().getString("login.lastUsername");
        manager.onCreate(activity);
        LoginDialog dialog = shown(LoginDialog.class);
        TextView password = dialog.findViewById(R.id.zenletia_password);
        String good = password.getText().toString();
        password.setText("wrong.password");
        click(dialog, R.id.zenletia_signIn);
        awaitEvent("error 2");
        assertEquals("Server error code: 401", ShadowToast.getTextOfLatestToast());
        password.setText(good);
        click(dialog, R.id.zenletia_signIn);
        awaitEvent("success");
        assertEquals(username, manager.getUserInfo().getUsername());
        assertFalse(dialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        manager.onCreate(activity);
        click(shown(LoginDialog.class), R.id.zenletia_autoRegister);
        AutoLoginDialog auto = shown(AutoLoginDialog.class);
        String guest = ((TextView) auto.findViewById(R.id.zenletia_username)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestServer.await(() -> manager.isLoggedIn() && guest.equals(manager.getUserInfo().getUsername()));
        // the picture of the account stays in the app's own files, out of the shared gallery
        File saved = new File(new File(auto.getContext().getFilesDir(), Environment.DIRECTORY_DCIM), "brightleaf");
        TestServer.await(() -> saved.list() != null && saved.list().length > 0);
    }

    @Test
    public void dialogRulesGiveTheirToasts() {
        started().onCreate(activity);
        LoginDialog dialog = shown(LoginDialog.class);
        TextView username = dialog.findViewById(R.id.zenletia_username);
        username.setText(" ");
        click(dialog, R.id.zenletia_signIn);
        assertEquals("Please enter your username and password.", ShadowToast.getTextOfLatestToast());
        username.setText("bad name");
        click(dialog, R.id.zenletia_signIn);
        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());

        assertTrue(LoginManager.isValidEmail("player.one@mail.example.com"));
        assertFalse(LoginManager.isValidEmail("a@mail.com"));
        assertFalse(LoginManager.isValidEmail("player@mail"));
        assertFalse(LoginManager.isValidEmail(null));
    }

    @Test
    public void forgottenPasswordSendsTheMail() throws Exception {
        started().init(activity);
        ForgetPasswordDialog dialog = shown(ForgetPasswordDialog.class);
        TextView email = dialog.findViewById(R.id.zenletia_email);
        email.setText("not-an-email");
        click(dialog, R.id.zenletia_ok);
        assertEquals("Invalid email address.", ShadowToast.getTextOfLatestToast());
        email.setText("player@mail.example.com");
        click(dialog, R.id.zenletia_ok);
        TestServer.await(() -> !dialog.isShowing());
        assertEquals("A mail to reset the password was sent to player@mail.example.com.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleFacebookAndTwitterSignInThroughFastLogin() throws Exception {
        LoginManager manager = started();
        Object[][] plats = {
                {R.id.zenletia_google, 2, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-1").putExtra(GoogleSignIn.EXTRA_EMAIL, "g@mail.example.com")},
                {R.id.zenletia_facebook, 3, new Intent().putExtra(com.facebook.login.LoginManager.EXTRA_TOKEN, "fb-token").putExtra(com.facebook.login.LoginManager.EXTRA_USER_ID, "f-1")},
                {R.id.zenletia_twitter, 4, new Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token").putExtra(TwitterAuthClient.EXTRA_SECRET, "s").putExtra(TwitterAuthClient.EXTRA_USER_ID, 7L)}};
        for (Object[] plat : plats) {
            manager.onCreate(activity);
            LoginDialog dialog = shown(LoginDialog.class);
            assertEquals(android.view.View.VISIBLE, dialog.findViewById((int) plat[0]).getVisibility());
            click(dialog, (int) plat[0]);
            int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
            SdkManager.getInstance().getActivityController(activity).onActivityResult(requestCode, Activity.RESULT_OK, (Intent) plat[2]);
            awaitEvent("success " + plat[1]);
            assertEquals(plat[1], manager.getUserInfo().getPlat());
            assertFalse(spinnerShown());
            manager.logout();
            events.clear();
        }
        // a cancelled sign-in ends with the spinner gone
        manager.onCreate(activity);
        click(shown(LoginDialog.class), R.id.zenletia_google);
        assertTrue(spinnerShown());
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        manager.onActivityResult(activity, requestCode, Activity.RESULT_CANCELED, null);
        awaitEvent("error 0");
        assertFalse(spinnerShown());
        assertEquals(1, manager.defaultPlat);
    }

    @Test
    public void facebookSignInOutlastingTheReturnToThePageStillSucceeds() {
        LoginManager manager = started();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        manager.onCreate(page.get());
        click(shown(LoginDialog.class), R.id.zenletia_facebook);
        int requestCode = shadowOf(page.get()).getNextStartedActivityForResult().requestCode;
        page.pause();
        SdkManager.getInstance().getActivityController(page.get()).onActivityResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra(com.facebook.login.LoginManager.EXTRA_TOKEN, "fb-token").putExtra(com.facebook.login.LoginManager.EXTRA_USER_ID, "f-2"));
        page.resume();
        // the user info and the server's FastLogin answer later than the wait for a result after the return
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        awaitEvent("success 3");
    }

    @Test
    public void logoutValidateAndSettings() {
        LoginManager manager = started();
        UserInfo user = manager.getUserInfo();
        assertNull(user.getPassword());
        assertTrue(manager.validate(user.getPid(), 1));
        assertFalse(manager.validate(user.getPid(), 2));
        ApiVersion settings = ApiVersion.getInstance();
        assertEquals(user.getPid(), settings.getSetting("user.pid").getString(null));
        assertEquals(1, settings.getSetting("user.type").getInt(0));
        settings.getSetting("user.noAds").set(true);
        assertTrue(settings.getObject("login.userInfo", UserInfo.class).isNoAds());
        assertTrue(settings.getSetting("user.noAds").getBoolean(false));

        manager.logout();
        assertEquals(List.of("logout"), events);
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getUserInfo());
        assertNull(settings.getString("login.userInfo"));
        assertEquals("none", settings.getSetting("user.pid").getString("none"));

        manager.onCreate(activity);
        shown(LoginDialog.class).cancel();
        awaitEvent("cancel");
        assertEquals(List.of("logout", "cancel"), events);
    }

    @Test
    public void removedAccountShowsRemovedInfo() {
        LoginManager manager = started();
        LoginFuncs.removed.add(manager.getUserInfo().getPid());
        manager.login(activity);
        awaitEvent("error 3");
        RemovedInfoDialog dialog = shown(RemovedInfoDialog.class);
        assertEquals("This account is no longer supported.",
                ((TextView) dialog.findViewById(R.id.zenletia_msg)).getText().toString());
        assertFalse(spinnerShown());
    }

    @Test
    public void statusMapsToErrorCode() {
        assertEquals(ErrorInfo.CODE_NETWORK, error(null, new IOException("down")).getCode());
        assertEquals(ErrorInfo.CODE_OTHER, error(null, new IllegalStateException("bad")).getCode());
        assertEquals(ErrorInfo.CODE_SERVER, error(401, null).getCode());
        ErrorInfo removed = error(510, null);
        assertEquals(ErrorInfo.CODE_STOP_SUPPORTED, removed.getCode());
        assertEquals("Server error code: 510", removed.getMsg());
        assertEquals("Unknown error.", error(null, null).getMsg());
    }

    private static ErrorInfo error(Integer code, Throwable exception) {
        HttpFailure failure = new HttpFailure();
        failure.code = code;
        failure.exception = exception;
        return LoginManager.toErrorInfo(failure);
    }
}
