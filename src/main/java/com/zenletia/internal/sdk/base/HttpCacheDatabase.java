/*
 * Holds the "base" database plugin, schema version 1, as a lazily created singleton. It owns two
 * table helpers, one for HTTP response cache rows and one for log rows. Both tables are created on
 * onCreate, or on upgrade from version 0 or below. The cache methods look up the first row
 * matching three keys, update a row's version and data by id, or insert a new row. Writes go
 * through getDatabase().run.
 */
package com.zenletia.internal.sdk.base;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.bean.HttpApiCache;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.database.BaseDbPlugin;
import com.zenletia.sdk.base.database.DbHelper;
import com.zenletia.sdk.base.util.SqliteTable;

import java.util.List;

/**
 * HTTP 请求数据库表
 */
public class HttpCacheDatabase extends BaseDbPlugin {

    private SqliteTable<HttpApiCache> httpCacheTable;
    private SqliteTable<LogData> logTable;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile HttpCacheDatabase instance;

    private HttpCacheDatabase() {
        super("base", 1);
        httpCacheTable = new SqliteTable<HttpApiCache>(HttpApiCache.class, null);
        logTable = new SqliteTable<LogData>(LogData.class, null);
    }

    public static HttpCacheDatabase getInstance(){
        if(instance == null){
            synchronized (HttpCacheDatabase.class){
                if(instance == null){
                    instance = new HttpCacheDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Creates both tables with the db handle supplied by the open or upgrade callback, inside one
     * writeWith call.
     */
    private void createTables(SQLiteDatabase db){
        getDatabase().writeWith(db, new DbHelper.DbWork() {
            @Override
            public Object apply(SQLiteDatabase db) {
                httpCacheTable.createTable(db, true);
                logTable.createTable(db, true);
                return null;
            }
        });
    }

    public HttpApiCache queryHttpCache(String mainKey, String extKey, String assetName){
        SQLiteDatabase readableDb = getReadableDatabase();
        // All three keys must match. Only the first row returned is used, so duplicate matches are
        // ignored.
        List<HttpApiCache> cacheList = httpCacheTable.query(readableDb, 1, 0,
                httpCacheTable.bean.mainKey, mainKey,
                httpCacheTable.bean.extKey, extKey,
                httpCacheTable.bean.assetName, assetName);
        if(cacheList != null && cacheList.size() > 0){
            return cacheList.get(0);
        }
        // Null for both an empty result and a null list, which callers treat as a cache miss.
        return  null;
    }

    /**
     * Changes only the version and data columns of the row with this id; the key columns stay the
     * same.
     */
    public void updateHttpCache(final long id, final int version, final String data){
        getDatabase().run(new DbHelper.DbWork() {
            @Override
            public Object apply(SQLiteDatabase db) {
                httpCacheTable.update(db, id,
                        httpCacheTable.bean.version, version,
                        httpCacheTable.bean.data, data);
                return null;
            }
        });
    }

    public void saveHttpCache(final HttpApiCache cache){
        getDatabase().run(new DbHelper.DbWork() {
            @Override
            public Object apply(SQLiteDatabase db) {
                httpCacheTable.insert(db, cache);
                return null;
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 0 or below creates the tables; any other version change
        // leaves the schema as it is.
        if(oldVersion <= 0){
            createTables(db);
        }
    }
}
