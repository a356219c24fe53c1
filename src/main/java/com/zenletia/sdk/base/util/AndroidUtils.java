/*
 * Static Android helpers for the SDK: dp and pixel conversion through display metrics, reading the
 * Android ID and manifest meta-data, a date string, and finishing or relaunching the app. killApp
 * finishes every activity ActivityTracker records, then ends its own process. restartApp schedules
 * the launch activity to open one second later through AlarmManager. A failed meta-data lookup is
 * reported to ErrorReporter instead of being thrown.
 */
package com.zenletia.sdk.base.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.activity.tracker.ActivityTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidUtils {
    /**
     * applyDimension multiplies dp by the display density, so 10 dp on a screen with density 2.0
     * gives 20 px.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * First reads ANDROID_ID as a long and formats it as hex, padded with spaces to width 16. If
     * that throws, it reads the same key as a string through Settings.System and returns "NONE"
     * when the string is null or empty.
     */
    public static String getAndroidId(Context context) {
        try {
            long lAndroidId = Settings.Secure.getLong(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return String.format("%16x", lAndroidId);
        } catch (Exception e) {
            String id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? "NONE" : id;
        }
    }

    /**
     * String.valueOf turns numeric or boolean entries into text. The result is null when the
     * bundle or the key is absent, or when the package lookup fails; that failure is also sent to
     * ErrorReporter.
     */
    public static String getMetaData(Context cxt, String key) {
        try {
            PackageManager pm = cxt.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object v = ai.metaData.get(key);
                if (v != null) {
                    return String.valueOf(v);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(550, 500, "sdk_exception",
                    String.format("meta-data [%s] exception", key), e);
        }
        return null;
    }

    public static void killApp() {
        // The activity count is read once, before the loop, so getRecordAt is indexed against that
        // snapshot.
        int size = ActivityTracker.getInstance().getActivityCount();
        for (int i = 0; i < size; i++) {
            ActivityTracker.getInstance().getRecordAt(i).getActivity().finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static void restartApp(Context context) {
        Context cxt = context.getApplicationContext();
        AlarmManager manager = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse and update the same
        // pending intent for the app's launch intent.
        PendingIntent restartIntent = PendingIntent.getActivity(cxt, 0,
                cxt.getPackageManager().getLaunchIntentForPackage(cxt.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        long triggerAtTime = System.currentTimeMillis() + 1000; //1秒后重启应用
        // On Marshmallow and later, setExactAndAllowWhileIdle lets the alarm fire in Doze. Below
        // KitKat, plain set is already exact; setExact covers the levels in between. RTC does not
        // wake a sleeping device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerAtTime, restartIntent);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            manager.set(AlarmManager.RTC, triggerAtTime, restartIntent);
        } else {
            manager.setExact(AlarmManager.RTC, triggerAtTime, restartIntent);
        }
    }

    /**
     * Divides by the pixel size of one dp, so 20 px at density 2.0 gives 10 dp.
     */
    public static float pxToDp(Context context, float px) {
        return px / dpToPx(context, 1);
    }

    /**
     * Gives four-digit year, two-digit month and two-digit day joined by hyphens, using the
     * default locale.
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
