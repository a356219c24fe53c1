// Plain stand-in for the Facebook SDK's set-up state (called as com.facebook.b.o(): "is the SDK initialised").
// Like the real SDK, which starts itself with the app, it counts as initialised unless a test says otherwise.
package com.facebook;

public final class b {
    private static volatile boolean initialized = true;

    private b() {
    }

    /** Whether the Facebook SDK is initialised. */
    public static boolean o() {
        return initialized;
    }

    /** Test hook: makes o() answer {@code value}. */
    public static void setInitializedForTests(boolean value) {
        initialized = value;
    }
}
