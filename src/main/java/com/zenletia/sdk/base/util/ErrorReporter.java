package com.zenletia.sdk.base.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenletia.internal.sdk.base.LogStore;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.RequestInfo;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Error logs: stored in LogStore, uploaded by start() (urgent: levels below 500, the system's
 * own exceptions) and flush() (the rest, the SDK's errors).
 */
public class ErrorReporter {
    private static ErrorReporter instance;

    final ZenletiaLogger logger = new ZenletiaLogger("ErrorReporter");
    final Executor executor = Executors.newSingleThreadExecutor();
    final UploadTask urgentTask = new UrgentLogUploadTask(this);
    final UploadTask normalTask = new NormalLogUploadTask(this, 50);

    public static ErrorReporter getInstance() {
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter();
                }
            }
        }
        return instance;
    }

    public void report(int level, int type, String tag, Throwable e) {
        report(level, type, tag, null, e);
    }

    public void report(int level, int type, String tag, String message, Throwable e) {
        JsonObject content = new JsonObject();
        content.addProperty("tag", tag);
        content.addProperty("msg", message);
        content.addProperty("stack", Log.getStackTraceString(e));
        save(level, type, content);
    }

    public void report(int level, int type, RequestInfo requestInfo, HttpFailure failure) {
        JsonObject content = new Gson().toJsonTree(requestInfo).getAsJsonObject();
        content.addProperty("code", failure.code);
        content.addProperty("msg", failure.message);
        content.addProperty("body", failure.body);
        content.addProperty("stack", Log.getStackTraceString(failure.exception));
        save(level, type, content);
    }

    private void save(int level, int type, JsonObject content) {
        LogData log = new LogData();
        log.level = level;
        log.creTime = log.modTime = System.currentTimeMillis();
        content.addProperty("level", level);
        content.addProperty("type", type);
        content.addProperty("time", log.creTime);
        log.content = content.toString();
        LogStore.getInstance().saveLog(log);
    }

    /** Uploads the urgent logs. */
    public void start() {
        urgentTask.start();
    }

    /** Uploads the other logs. */
    public void flush() {
        normalTask.start();
    }

    /** The upload payload: a JSON array of the logs. */
    static String toPayload(ErrorReporter reporter, List<LogData> logs) {
        StringBuilder sb = new StringBuilder("[");
        for (LogData log : logs) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(log.content);
        }
        return sb.append(']').toString();
    }

    abstract class UploadTask implements Runnable {
        final ErrorReporter reporter = ErrorReporter.this;
        volatile boolean uploading;
        volatile boolean finished;

        abstract List<LogData> takeLogs();

        abstract Object upload(List<LogData> logs);

        final void start() {
            if (!uploading) {
                uploading = true;
                finished = false;
                executor.execute(this);
            }
        }

        @Override
        public final void run() {
            List<LogData> logs = takeLogs();
            if (logs == null) {
                uploading = false;
                finished = true;
            } else {
                executor.execute(new UploadRetryRunnable(this, logs));
            }
        }
    }
}
