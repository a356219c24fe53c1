package com.zenletia.internal.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityState;
import com.activity.tracker.ActivityTracker;
import com.activity.tracker.StateListener;
import com.zenletia.sdk.base.Callback;
import com.zenletia.sdk.base.SdkProvider;
import com.zenletia.sdk.base.dialog.LikeDialog;
import com.zenletia.sdk.base.dialog.PolicyDialog;

public class SdkProviderImpl extends SdkProvider {
    private String[] policyFiles;
    private Callback callback;

    public String[] getPolicyFiles() {
        return policyFiles;
    }

    @Override
    public LikeDialog createBanner(Activity activity) {
        return new LikeDialog(activity);
    }

    @Override
    public boolean isShown(Activity activity) {
        ActivityRecord record = ActivityTracker.getInstance().getRecord(activity);
        return record != null && record.getState() == ActivityState.RESUMED;
    }

    @Override
    public void runOnActivity(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    @Override
    public void init(Context context, final Callback callback) {
        setCallback(callback);
        if (policyFiles == null
                || ApiVersion.getInstance().getBoolean("policy_" + ApiVersion.getInstance().getVersion(), false)) {
            callback.onResult(true);
            return;
        }
        // an activity already resumed answers at once
        ActivityTracker.getInstance().addStateListener(ActivityState.RESUMED, new StateListener() {
            @Override
            public void onState(ActivityRecord record) {
                PolicyDialog dialog = new PolicyDialog(record.getActivity(), true);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        SdkProviderImpl.this.callback.onResult(true);
                    }
                });
                dialog.show();
            }
        }, true);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPermissions(String[] policyFiles) {
        this.policyFiles = policyFiles;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }
}
