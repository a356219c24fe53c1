package com.zenletia.internal.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.zenletia.sdk.base.Resources;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.dialog.TipsDialog;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(SdkTestRunner.class)
public class CrashHandlerTest {

    private static boolean reported() {
        for (LogData log : LogStore.getInstance().queryUrgentLogs(10)) {
            if (log.content.contains("system_exception") && log.content.contains("boom")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void crashIsReportedAndRestartIsOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread worker = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        worker.start();
        // the handler posts the dialog to the main thread and waits for it
        while (shadowOf(Looper.getMainLooper()).isIdle() || worker.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        TestServer.await(() -> !worker.isAlive());
        TestServer.await(CrashHandlerTest::reported);

        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(Resources.string.zenletia_restart),
                ((TextView) dialog.findViewById(Resources.id.zenletia_msg)).getText().toString());
        dialog.findViewById(Resources.id.zenletia_confirm).performClick();

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
