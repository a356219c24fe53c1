package com.zenletia.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenletia.common.app.MainApp;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.sdk.base.database.LogDb;
import com.zenletia.sdk.base.database.MainDb;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The README's start: MainApp from the manifest starts the SDK. */
@RunWith(SdkTestRunner.class)
public class StartTest {

    @SuppressWarnings("unchecked")
    private static List<SdkBase> startedModules() throws Exception {
        Field field = SdkManager.class.getDeclaredField("modules");
        field.setAccessible(true);
        return new ArrayList<>(((Map<String, SdkBase>) field.get(SdkManager.getInstance())).values());
    }

    @Test
    public void mainAppStartsTheNineModulesInDependencyOrder() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        List<SdkBase> modules = startedModules();
        List<String> names = new ArrayList<>();
        for (SdkBase module : modules) {
            for (String dependency : module.getDependencies()) {
                assertTrue(module.getName() + " after " + dependency, names.contains(dependency));
            }
            names.add(module.getName());
            System.out.println("started module " + module.getName() + " " + module.getVersion());
        }
        assertEquals(9, names.size());

        assertNotNull(MainDb.getInstance().getHelper());
        assertNotNull(LogDb.getInstance().getHelper());
        assertEquals("zenletia-secret", ApiVersion.getInstance().getSecret());
        // SdkProvider.init called back, and silentLogin handed on to the login
        TestServer.await(() -> ShadowLog.getLogsForTag("SdkApi").size() > 0);
        System.out.println(ShadowLog.getLogsForTag("SdkApi").get(0).msg);
        TestServer.await(() -> ApiVersion.getInstance().getPublicIp() != null);
        System.out.println("public ip " + ApiVersion.getInstance().getPublicIp());
        TestServer.await(() -> ApiVersion.getInstance().getString("login.userInfo") != null);
        System.out.println("silent login " + ApiVersion.getInstance().getString("login.userInfo"));
    }

    @Test
    public void activityControllerIsKeptPerActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController controller = SdkManager.getInstance().getActivityController(activity);
        assertSame(controller, SdkManager.getInstance().getActivityController(activity));
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(controller != SdkManager.getInstance().getActivityController(other));
    }

    @Test
    public void installReferrerReachesTheSettings() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        TestServer.await(() -> "utm_source=test".equals(ApiVersion.getInstance().getString("referrer")));
    }
}
