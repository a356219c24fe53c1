package com.zenletia.internal.sdk.base;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.database.BaseDbPlugin;
import com.zenletia.sdk.base.util.SqliteTable;

import java.util.List;

/**
 * The error logs' table on LogDb. Urgent logs are those of a level below 500.
 */
public class LogStore extends BaseDbPlugin {
    private static final int URGENT_BELOW = 500;
    private static volatile LogStore instance;
    private SqliteTable<LogData> logTable;

    private LogStore() {
        super("log", 1);
        logTable = new SqliteTable<LogData>(LogData.class, null);
    }

    public static LogStore getInstance() {
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    instance = new LogStore();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        logTable.createTable(db, true);
    }

    public void saveLog(final LogData log) {
        getDatabase().run(db -> {
            logTable.insert(db, log);
            return null;
        });
    }

    public void removeLogs(List<LogData> logs) {
        final long[] ids = new long[logs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = logs.get(i).id;
        }
        getDatabase().run(db -> {
            logTable.delete(db, logTable.bean.id, ids);
            return null;
        });
    }

    public List<LogData> queryLogs(int count) {
        return query(">=", count);
    }

    public List<LogData> queryUrgentLogs(int count) {
        return query("<", count);
    }

    private List<LogData> query(String op, int count) {
        return getDatabase().read(db -> logTable.query(db, count, 0,
                logTable.bean.level, logTable.compare(op, URGENT_BELOW)));
    }
}
