// Plain stand-in for the activity tracker library: the lifecycle state a tracked activity is in.
package com.activity.tracker;

public enum ActivityState {
    CREATED, STARTED, RESUMED, DESTROYED
}
