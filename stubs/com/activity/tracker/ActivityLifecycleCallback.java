// Plain stand-in for the activity tracker library: lifecycle events of the tracked activities.
package com.activity.tracker;

public interface ActivityLifecycleCallback {
    default void onActivityCreated(ActivityRecord activity) {
    }

    default void onActivityStarted(ActivityRecord activity) {
    }

    default void onActivityResumed(ActivityRecord activity) {
    }

    default void onActivityPaused(ActivityRecord activity) {
    }

    default void onActivityStopped(ActivityRecord activity) {
    }

    default void onActivityDestroyed(ActivityRecord activity) {
    }
}
