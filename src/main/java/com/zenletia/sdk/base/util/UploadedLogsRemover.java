package com.zenletia.sdk.base.util;

import com.zenletia.internal.sdk.base.LogStore;

import java.util.List;

/** After a successful upload: removes the uploaded rows. */
final class UploadedLogsRemover implements Runnable {
    final ErrorReporter.UploadTask task;
    final List logs;

    UploadedLogsRemover(ErrorReporter.UploadTask task, List list) {
        this.task = task;
        this.logs = list;
    }

    @Override
    public final void run() {
        LogStore.getInstance().removeLogs(logs);
        task.uploading = false;
        task.finished = true;
    }
}
