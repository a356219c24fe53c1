package com.zenletia.sdk.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.base.Callback;
import com.zenletia.sdk.base.Resources;
import com.zenletia.sdk.base.SdkProvider;
import com.zenletia.sdk.base.ui.PolicyActivity;
import com.zenletia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(SdkTestRunner.class)
public class PolicyDialogTest {
    private final boolean[] initDone = new boolean[1];
    private final Callback callback = new Callback() {
        @Override
        public void onResult(boolean shown) {
            initDone[0] = true;
        }

        @Override
        public void onError(Throwable error, String msg) {
        }
    };
    private final String flag = "policy_" + ApiVersion.getInstance().getVersion();

    /** What SdkManager does with zenletiaPolicy1/2 set, then the game's first activity. */
    private Activity startWithPolicy() {
        SdkProvider.getInstance().requestPermissions(new String[]{"zenletia/policy.html", "zenletia/policy2.html"});
        SdkProvider.getInstance().init(RuntimeEnvironment.getApplication(), callback);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void agreeIsStoredAndNotAskedAgain() {
        Activity activity = startWithPolicy();
        PolicyDialog dialog = (PolicyDialog) ShadowDialog.getLatestDialog();
        assertSame(activity, dialog.getOwnerActivity());
        TextView text = dialog.findViewById(Resources.id.zenletia_text);
        assertTrue(text.getText().toString().startsWith("Welcome!"));
        assertFalse(initDone[0]);

        dialog.findViewById(Resources.id.zenletia_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(initDone[0]);
        assertTrue(ApiVersion.getInstance().getBoolean(flag, false));

        initDone[0] = false;
        SdkProvider.getInstance().init(RuntimeEnvironment.getApplication(), callback);
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(initDone[0]);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeEndsTheApp() {
        Activity activity = startWithPolicy();
        ShadowDialog.getLatestDialog().findViewById(Resources.id.zenletia_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(ApiVersion.getInstance().getBoolean(flag, true));
    }

    @Test
    public void viewModeWithTheShippedConfigShowsTheDefaultPageWithBothLinks() {
        PolicyDialog dialog = new PolicyDialog(Robolectric.buildActivity(Activity.class).setup().get(), false);
        dialog.show();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(Resources.id.zenletia_text)).getText();
        List<String> links = new ArrayList<>();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        }
        assertEquals(Arrays.asList("Service Agreement", "Privacy Policy"), links);
    }

    @Test
    public void linkOpensPolicyActivityWithItsPage() {
        Activity activity = startWithPolicy();
        TextView text = ShadowDialog.getLatestDialog().findViewById(Resources.id.zenletia_text);
        Spanned spanned = (Spanned) text.getText();
        int at = text.getText().toString().indexOf("Privacy Policy");
        // the span a tap reaches, as LinkMovementMethod picks it
        spanned.getSpans(at, at, ClickableSpan.class)[0].onClick(text);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        assertEquals("Privacy Policy", ((TextView) page.findViewById(Resources.id.zenletia_title)).getText().toString());
        assertEquals("http://api.vendor.example/html/privacy?package=com.zenletia",
                shadowOf((WebView) page.findViewById(Resources.id.zenletia_web)).getLastLoadedUrl());
    }
}
