// Plain stand-in for Twitter Kit: initialize(config) only keeps the config.
package com.twitter.sdk.android.core;

public final class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** The config given to initialize, or null before it. */
    public static TwitterConfig getConfig() {
        return config;
    }
}
