/*
 * Runs one upload cycle for an UploadTask, calling task.upload up to three times and stopping at
 * the first HttpSuccess. On success it queues an UploadedLogsRemover for the same logs on the
 * reporter's executor. After three failures it clears the task's uploading flag and sets finished.
 * Each attempt and its response text or failure is written to the reporter's debug logger.
 */
package com.zenletia.sdk.base.util;

import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpSuccess;

import java.util.List;

final class UploadRetryRunnable implements Runnable {
    final ErrorReporter.UploadTask task;
    final List logs;
    UploadRetryRunnable(ErrorReporter.UploadTask task, List list) {
        this.task = task;
        this.logs = list;
    }
    @Override
    public final void run() {
        boolean success = false;
        // times counts down from 3, so there are at most three attempts, with no delay between
        // them.
        for (int times = 3; !success && times > 0; times--) {
            task.reporter.logger.debug("uploadLogs ...");
            Object result = task.upload(logs);
            if (result instanceof HttpSuccess) {
                task.reporter.logger.debug("uploadLogs: " + ((HttpSuccess) result).rawText);
                success = true;
            } else {
                // Any result that is not an HttpSuccess is cast to HttpFailure, so upload has to
                // return one of those two types or this cast throws ClassCastException.
                HttpFailure failure = (HttpFailure) result;
                task.reporter.logger.debug("uploadLogs: " + failure.body, failure.exception);
            }
        }
        if (success) {
            // Removing the sent logs runs as a separate job on the executor, not on this thread.
            task.reporter.executor.execute(new UploadedLogsRemover(task, logs));
        } else {
            task.uploading = false;
            task.finished = true;
        }
    }
}
