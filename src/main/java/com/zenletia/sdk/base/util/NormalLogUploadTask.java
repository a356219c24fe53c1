/*
 * The regular log upload job for ErrorReporter. takeLogs pulls up to count entries from LogStore.
 * upload serializes them with ErrorReporter.toPayload and posts them to the decoded log endpoint,
 * returning the HTTP result object for UploadRetryRunnable to check.
 */
package com.zenletia.sdk.base.util;

import com.zenletia.internal.sdk.base.LogStore;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.http.HttpApiManager;

import java.util.List;

final class NormalLogUploadTask extends ErrorReporter.UploadTask {

    final ErrorReporter reporter;
    final int count;

    NormalLogUploadTask(ErrorReporter reporter, int count) {
        // reporter.super() makes reporter the enclosing instance of the inner UploadTask
        // superclass; it must run before the fields are set.
        reporter.super();
        this.reporter = reporter;
        this.count = count;
    }

    @Override
    final List<LogData> takeLogs() {
        return LogStore.getInstance().queryLogs(count);
    }

    /**
     * 上报日志
     *
     */
    @Override
    final Object upload(List<LogData> logs) {
        // Unlike the urgent task, the payload travels as the "resource" query parameter of the
        // POST, next to a fixed version of 1.0.2, rather than as a JSON body.
        String payload = ErrorReporter.toPayload(reporter, logs);
        String url = EncodeUtils.decode(SdkConstants.getUploadLogUrl());
        return HttpApiManager.getInstance().newRequest()
                .setUrl(url)
                .post()
                .addQueryParam("version", "1.0.2")
                .addQueryParam("resource", payload)
                .execute();
    }
}
