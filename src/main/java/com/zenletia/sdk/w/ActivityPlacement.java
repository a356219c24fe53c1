/*
 * Ties ad sources to one tracked Activity. It keeps a Handler on the constructing thread's Looper
 * for delayed work. It also passes the Activity's pause, resume and destroy on to every registered
 * AdSource, in registration order.
 */
package com.zenletia.sdk.w;

import android.app.Activity;
import android.os.Handler;

import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityState;
import com.activity.tracker.ActivityTracker;

import java.util.LinkedList;
import java.util.List;

public abstract class ActivityPlacement {

    private Activity activity;
    private ActivityRecord pageInfo;
    private Handler handler;
    protected List<AdSource> adSources;

    /**
     * Fails with IllegalStateException unless ActivityTracker already holds a record for the
     * Activity, so tracking must start before a placement is made for it.
     */
    public ActivityPlacement(Activity activity) {
        pageInfo = ActivityTracker.getInstance().getRecord(activity);
        if (pageInfo == null) {
            throw new IllegalStateException("Can't found activity ExtInfo.");
        }
        this.activity = activity;
        handler = new Handler();
    }

    public Activity getActivity() {
        return activity;
    }

    final Handler getHandler() {
        return handler;
    }

    final void addSource(AdSource adSource) {
        if (adSources == null) {
            adSources = new LinkedList<>();
        }
        adSources.add(adSource);
    }

    /**
     * Reads the tracker's live record on each call, so the answer follows the Activity's current
     * lifecycle state.
     */
    final boolean isResumed() {
        return pageInfo.getState() == ActivityState.RESUMED;
    }

    protected void onPause() {
        if (adSources != null) {
            for (AdSource adSource : adSources) {
                adSource.pause();
            }
        }
    }

    protected void onResume() {
        if (adSources != null) {
            for (AdSource adSource : adSources) {
                adSource.resume();
            }
        }
    }

    protected void onDestroy() {
        if (adSources != null) {
            for (AdSource adSource : adSources) {
                adSource.destroy();
            }
        }

        // Removing callbacks drops pending timeouts and queued group runnables. Nulling the field
        // makes getHandler return null, which AdGroup.setState and PendingLoad.scheduleTimeout
        // check before posting.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
