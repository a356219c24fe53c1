package com.zenletia.sdk.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.view.titratingbar.TitRatingBar;
import com.zenletia.sdk.base.Resources;
import com.zenletia.sdk.base.SdkProvider;
import com.zenletia.sdk.base.util.AndroidUtils;
import com.zenletia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(SdkTestRunner.class)
public class LikeDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LikeDialog dialog;

    private TitRatingBar show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = SdkProvider.getInstance().createBanner(activity);
        dialog.show();
        assertEquals(AndroidUtils.getDate(), ApiVersion.getInstance().getString("showLikeDate"));
        return dialog.findViewById(Resources.id.zenletia_stars);
    }

    private void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        TitRatingBar stars = show();
        assertEquals(5, stars.getChildCount());
        stars.getChildAt(4).performClick();
        waitMillis(600);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zenletia", intent.getDataString());
        assertTrue(ApiVersion.getInstance().getBoolean("giveLike", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsThankWithoutTheStore() {
        TitRatingBar stars = show();
        stars.getChildAt(2).performClick();
        waitMillis(1100);

        assertEquals(app.getString(Resources.string.zenletia_rate3), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ApiVersion.getInstance().getBoolean("giveLike", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyTheLastRatingCounts() {
        TitRatingBar stars = show();
        stars.getChildAt(1).performClick();
        waitMillis(500);
        stars.getChildAt(3).performClick();
        waitMillis(1100);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
