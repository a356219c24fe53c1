// Plain stand-in for Twitter Kit: the logger given to the config (keeps only its level).
package com.twitter.sdk.android.core;

public final class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    int getLogLevel() {
        return logLevel;
    }
}
