// Plain stand-in for the activity tracker library: what it keeps for one live activity.
package com.activity.tracker;

import android.app.Activity;
import android.util.SparseArray;

public class ActivityRecord {
    private final Activity activity;
    private final SparseArray<Object> tags = new SparseArray<>();
    ActivityState state = ActivityState.CREATED;

    ActivityRecord(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityState getState() {
        return state;
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    public void setTag(int key, Object value) {
        tags.put(key, value);
    }
}
