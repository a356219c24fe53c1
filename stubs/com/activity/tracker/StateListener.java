// Plain stand-in for the activity tracker library: called when an activity reaches a state.
package com.activity.tracker;

public interface StateListener {
    void onState(ActivityRecord activity);
}
