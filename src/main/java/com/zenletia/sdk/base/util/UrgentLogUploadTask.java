/*
 * The urgent log upload job for ErrorReporter. It takes at most 50 urgent entries from LogStore
 * and posts them, serialized by ErrorReporter.toPayload, as a JSON body to the decoded urgent
 * endpoint. It returns the HTTP result for UploadRetryRunnable to check.
 */
package com.zenletia.sdk.base.util;

import com.zenletia.internal.sdk.base.LogStore;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.http.HttpApiManager;

import java.util.List;

final class UrgentLogUploadTask extends ErrorReporter.UploadTask {

    final ErrorReporter reporter;
    UrgentLogUploadTask(ErrorReporter reporter) {
        // Binds reporter as the enclosing instance of UploadTask, as in the regular task.
        reporter.super();
        this.reporter = reporter;
    }

    @Override
    final List<LogData> takeLogs() {
        return LogStore.getInstance()
                .queryUrgentLogs(50);
    }

    /**
     * 上报紧急日志
     *
     */
    @Override
    final Object upload(List<LogData> logs) {
        // The endpoint is decoded anew on every upload call; only the decode table is cached.
        String postUrl = EncodeUtils.decode(SdkConstants.getUploadUrgentUrl());

        String payload = ErrorReporter.toPayload(reporter, logs);

        return HttpApiManager.getInstance().newRequest()
                .setUrl(postUrl)
                .post()
                .json(payload)
                .execute();
    }
}
