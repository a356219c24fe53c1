/*
 * Writes a bitmap as a JPEG file under the app's files directory, in DCIM/brightleaf, named after
 * the current date and time. save checks the write-external-storage permission against the top
 * activity from ActivityTracker. If the permission is missing on API 23 and up, save asks for it
 * and then polls for it before writing. Writing happens on a new thread, after which the bitmap is
 * released and a media-scanner broadcast is posted on the main handler. release recycles and drops
 * the bitmap, and each path in save ends in it.
 */
package com.zenletia.internal.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;

import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityTracker;
import com.zenletia.internal.sdk.base.MainHandler;
import com.zenletia.sdk.base.util.IoUtils;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PictureSaver {
    ZenletiaLogger logger = new ZenletiaLogger("SaveTask");
    Bitmap bitmap;

    PictureSaver(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Below API 23 this permission is granted at install time, so the method returns true.
     */
    static boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    final void save() {
        // A foreground activity is needed both to check the permission and to request it.
        ActivityRecord topActivityRef = ActivityTracker.getInstance().getTopActivity();
        if (topActivityRef == null) {
            this.logger.warn("Save picture failed, top activity not found.", null);
            this.release();
        } else {
            final Activity activity = topActivityRef.getActivity();
            // writeToGallery gets the application context rather than the activity.
            final Context ctx = activity.getApplicationContext();
            if (hasStoragePermission(activity)) {
                this.writeToGallery(ctx);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Uses request code 0. The permission result isn't received in this class, which
                // is why the timer below polls for it.
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                // Checks for the granted permission every few seconds for up to two minutes.
                (new CountDownTimer(120000L, 7000L) {
                    // Set once the write starts, so onFinish doesn't release a bitmap that is
                    // still being written.
                    boolean permissionGranted = false;

                    @Override
                    public final void onFinish() {
                        if (!this.permissionGranted) {
                            PictureSaver.this.logger.warn("Not permission: " + Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                            PictureSaver.this.release();
                        }
                    }

                    @Override
                    public final void onTick(long ms) {
                        // Ticks every 7000 ms across 120000 ms, about 17 checks, the first right
                        // at start.
                        if (PictureSaver.hasStoragePermission(activity)) {
                            this.permissionGranted = true;
                            // cancel stops any further ticks and onFinish, so only one write
                            // starts.
                            this.cancel();
                            PictureSaver.this.writeToGallery(ctx);
                        }
                    }
                }).start();
            } else {
                this.logger.warn("Not permission: " + Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                this.release();
            }
        }
    }

    final void writeToGallery(final Context context) {
        new Thread() {
            @Override
            public final void run() {
                File dcimDir = new File(context.getFilesDir(), Environment.DIRECTORY_DCIM);
                File zenletiaDir = new File(dcimDir, "brightleaf");
                if (!zenletiaDir.exists() && !zenletiaDir.mkdirs()) {
                    PictureSaver.this.logger.warn("Can't create dir: " + zenletiaDir.getAbsolutePath(), null);
                    PictureSaver.this.release();
                } else {
                    // For example, a save at 14:05:09 is named yyyy-MM-dd-140509.jpg with that
                    // day's date; two saves in the same second get the same name, and the later
                    // one overwrites the earlier.
                    String fileName = (new SimpleDateFormat("yyyy-MM-dd-HHmmss")).format(new Date()) + ".jpg";
                    File file = new File(zenletiaDir, fileName);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // Quality 100 is the highest JPEG quality setting.
                        PictureSaver.this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        PictureSaver.this.logger.debug("Save picture success: " + file.getAbsolutePath());
                    } catch (Exception e) {
                        PictureSaver.this.logger.debug("Save picture failed: " + file.getAbsolutePath(), e);
                        // A partly written file is deleted when writing throws.
                        file.delete();
                    } finally {
                        IoUtils.closeQuietly(out);
                    }

                    // The bitmap is freed right after the write; the broadcast below needs only
                    // the file path.
                    PictureSaver.this.release();
                    // Tells the media scanner of the new picture.
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public final void run() {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(new File(file.getAbsolutePath())));
                            context.sendBroadcast(intent);
                        }
                    });
                }

            }
        }.start();
    }

    /**
     * Synchronized because both the writer thread and the main thread call it. The isRecycled
     * check and the nulling make a second call do nothing.
     */
    final void release() {
        synchronized (this) {
            if (this.bitmap != null) {
                if (!this.bitmap.isRecycled()) {
                    this.bitmap.recycle();
                }

                this.bitmap = null;
            }

        }
    }
}
