/*
 * Runs request work on a named thread pool and posts results through a Handler.
 */
package com.zenletia.sdk.base.http;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private ThreadPoolExecutor executor;
    private Handler mainHandler;

    public ThreadManager() {
        // The queue is unbounded, so by ThreadPoolExecutor rules the pool stays at 10 threads and
        // extra tasks wait.
        executor = new ThreadPoolExecutor(10, 20, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), new NamedThreadFactory());
        // Bound to the looper of the constructing thread.
        mainHandler = new Handler();
    }

    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    public void runInBackground(Runnable task) {
        executor.execute(task);
    }

    static final class NamedThreadFactory implements ThreadFactory {

        int threadCount = 0;

        @Override
        public final Thread newThread(Runnable runnable) {
            // Names count up from HTTP-Request-1.
            return new Thread(runnable, "HTTP-Request-" + ++threadCount);
        }
    }
}
