// Plain stand-in for Twitter Kit: the kit's configuration.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class TwitterConfig {
    final Context context;
    final DefaultLogger logger;
    final TwitterAuthConfig authConfig;
    final boolean debug;

    private TwitterConfig(Context context, DefaultLogger logger, TwitterAuthConfig authConfig, boolean debug) {
        this.context = context;
        this.logger = logger;
        this.authConfig = authConfig;
        this.debug = debug;
    }

    public static final class Builder {
        private final Context context;
        private DefaultLogger logger;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, logger, authConfig, debug);
        }
    }
}
