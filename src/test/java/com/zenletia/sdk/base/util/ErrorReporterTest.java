package com.zenletia.sdk.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenletia.internal.sdk.base.LogStore;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(SdkTestRunner.class)
public class ErrorReporterTest {

    private static void run(ErrorReporter.UploadTask task, Runnable start) {
        TestServer.await(() -> !task.uploading);
        start.run();
        TestServer.await(() -> task.finished);
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    @Test
    public void storesUploadsAndRemoves() throws Exception {
        GameServer server = TestServer.get();
        server.uploads.clear();
        ErrorReporter reporter = ErrorReporter.getInstance();
        LogStore store = LogStore.getInstance();
        reporter.report(1, 401, "system_exception", new IllegalStateException("crashed"));
        reporter.report(550, 500, "sdk_exception", "read failed", new RuntimeException("db"));
        assertEquals(1, size(store.queryUrgentLogs(50)));
        assertEquals(1, size(store.queryLogs(50)));

        run(reporter.urgentTask, reporter::start);
        assertTrue(server.uploads.get("/upload_urgent.php").get(0).contains("crashed"));
        assertNull(store.queryUrgentLogs(50));
        assertEquals(1, size(store.queryLogs(50)));

        run(reporter.normalTask, reporter::flush);
        assertTrue(server.uploads.get("/upload.php").get(0).contains("read failed"));
        assertNull(store.queryLogs(50));
    }

    @Test
    public void failedUploadKeepsRows() throws Exception {
        GameServer server = TestServer.get();
        ErrorReporter reporter = ErrorReporter.getInstance();
        reporter.report(1, 401, "system_exception", new IllegalStateException("crashed"));
        server.down = true;
        try {
            run(reporter.urgentTask, reporter::start);
        } finally {
            server.down = false;
        }
        assertEquals(1, size(LogStore.getInstance().queryUrgentLogs(50)));
        run(reporter.urgentTask, reporter::start);
        assertNull(LogStore.getInstance().queryUrgentLogs(50));
    }
}
