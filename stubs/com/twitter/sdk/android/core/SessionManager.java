// Plain stand-in for Twitter Kit: keeps the active session (in memory).
package com.twitter.sdk.android.core;

public final class SessionManager<T> {
    private volatile T activeSession;

    SessionManager() {
    }

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
