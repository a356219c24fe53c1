// Plain stand-in for the activity tracker library: follows the app's activities through
// Application.ActivityLifecycleCallbacks, keeps a record with tag storage for each live one,
// and tells its callbacks and state listeners what happens to them.
package com.activity.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {
    private static ActivityTracker instance;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    private final List<ActivityRecord> records = new ArrayList<>();
    private final List<ActivityLifecycleCallback> callbacks = new ArrayList<>();
    private final List<Object[]> stateListeners = new ArrayList<>();
    private int nextKey;
    private boolean initialized;

    public synchronized int newTagKey() {
        return nextKey++;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        ActivityRecord record = new ActivityRecord(activity);
                        records.add(record);
                        moveTo(record, ActivityState.CREATED);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        moveTo(getRecord(activity), ActivityState.STARTED);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        moveTo(getRecord(activity), ActivityState.RESUMED);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        moveTo(getRecord(activity), ActivityState.STARTED);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        moveTo(getRecord(activity), ActivityState.CREATED);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        ActivityRecord record = getRecord(activity);
                        records.remove(record);
                        moveTo(record, ActivityState.DESTROYED);
                    }
                });
    }

    private void moveTo(ActivityRecord record, ActivityState state) {
        if (record == null) {
            return;
        }
        ActivityState before = record.state;
        record.state = state;
        for (ActivityLifecycleCallback callback : new ArrayList<>(callbacks)) {
            switch (state) {
                case CREATED:
                    if (before == ActivityState.STARTED) {
                        callback.onActivityStopped(record);
                    } else {
                        callback.onActivityCreated(record);
                    }
                    break;
                case STARTED:
                    if (before == ActivityState.RESUMED) {
                        callback.onActivityPaused(record);
                    } else {
                        callback.onActivityStarted(record);
                    }
                    break;
                case RESUMED:
                    callback.onActivityResumed(record);
                    break;
                default:
                    callback.onActivityDestroyed(record);
                    break;
            }
        }
        for (Iterator<Object[]> it = stateListeners.iterator(); it.hasNext(); ) {
            Object[] entry = it.next();
            if (entry[0] == state) {
                if ((Boolean) entry[2]) {
                    it.remove();
                }
                ((StateListener) entry[1]).onState(record);
            }
        }
    }

    public void registerCallback(ActivityLifecycleCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Calls the listener each time an activity reaches the state, or only the first time when once.
     * An activity that is in that state already answers at once.
     */
    public void addStateListener(ActivityState state, StateListener listener, boolean once) {
        for (ActivityRecord record : new ArrayList<>(records)) {
            if (record.state == state) {
                listener.onState(record);
                if (once) {
                    return;
                }
            }
        }
        stateListeners.add(new Object[]{state, listener, once});
    }

    public ActivityRecord getRecord(Activity activity) {
        for (ActivityRecord record : records) {
            if (record.getActivity() == activity) {
                return record;
            }
        }
        return null;
    }

    public int getActivityCount() {
        return records.size();
    }

    public ActivityRecord getRecordAt(int index) {
        return records.get(index);
    }

    /** The activity created last that is still alive. */
    public ActivityRecord getTopActivity() {
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    public ActivityRecord getResumedActivity() {
        for (ActivityRecord record : records) {
            if (record.state == ActivityState.RESUMED) {
                return record;
            }
        }
        return null;
    }
}
