/*
 * Wraps one SQLite database file whose helper is created lazily by open and released by close.
 * Reads and writes run caller-supplied work under one reentrant lock, and writes run inside a
 * transaction. Failures are logged and reported, and the call returns null. register keeps a table
 * of plugin names and versions and calls each plugin's create, upgrade or downgrade hook once per
 * version change.
 */
package com.zenletia.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenletia.sdk.base.bean.PluginInfo;
import com.zenletia.sdk.base.util.ErrorReporter;
import com.zenletia.sdk.base.util.SqliteTable;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/*__ Wrapper SQLiteOpenHelper, ensure the atomicity of reading and writing by lock __*/
public class DbHelper implements Closeable {
  private String name;
  private int version;
  /**
   * Null until open runs and again after close, so any read, write or register call in between
   * fails.
   */
  private SQLiteOpenHelper helper;
  private ReentrantLock lock;
  private ZenletiaLogger logger;
  private SqliteTable<PluginInfo> pluginTable;

  public DbHelper(String name, int version) {
    this.name = name;
    this.version = version;
    pluginTable = new SqliteTable<>(PluginInfo.class, null);
    lock = new ReentrantLock();
    logger = new ZenletiaLogger("DB|" + name);
  }

  /**
   * Runs without a transaction. A null result means either the work returned null or it threw and
   * the error was reported.
   */
  public <T> T read(DbWork<T> work) {
    lock.lock();
    try {
      return work.apply(helper.getReadableDatabase());
    } catch (Exception e) {
      logger.debug("read failed", e);
      ErrorReporter.getInstance().report(550, 500, "sdk_exception", String.format("%s: read failed", logger
              .getTag()), e);
    } finally {
      lock.unlock();
    }
    return null;
  }

  public SQLiteOpenHelper getHelper() {
    return helper;
  }

  /**
   * Runs without taking the lock. The stored row decides the path: no row calls onCreate and
   * inserts one, a stored 1 with plugin version 2 calls onUpgrade(db, 1, 2), and equal versions do
   * nothing.
   */
  public void register(DbPlugin plugin) {
    plugin.attach(this);
    SQLiteDatabase db = helper.getWritableDatabase();
    // query the database version information
    List<PluginInfo> plugins = pluginTable.query(db, 1, 0, pluginTable.bean.name, plugin.getName());
    // If there is no version information in the database, initialize it directly
    if (plugins == null || plugins.size() <= 0) {
      db.beginTransaction();
      try {
        plugin.onCreate(db);
        PluginInfo info = new PluginInfo();
        info.version = plugin.getVersion();
        info.name = plugin.getName();
        // Creation and modification times start equal. Later version changes update only the
        // modification time.
        info.creTime = info.modTime = System.currentTimeMillis();
        pluginTable.insert(db, info);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } else {
      PluginInfo info = plugins.get(0);
      // If the version information is upgraded, call onUpgrade to upgrade
      if (plugin.getVersion() > info.version) {
        db.beginTransaction();
        try {
          plugin.onUpgrade(db, info.version, plugin.getVersion());
          pluginTable.update(db, info.id, pluginTable.bean.version, plugin.getVersion(),
                  pluginTable.bean.modTime, System.currentTimeMillis());
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
      }
      // If the version information is rolled back, call onDowngrade to rollback
      else if (plugin.getVersion() < info.version) {
        db.beginTransaction();
        try {
          plugin.onDowngrade(db, info.version, plugin.getVersion());
          pluginTable.update(db, info.id, pluginTable.bean.version, plugin.getVersion(),
                  pluginTable.bean.modTime, System.currentTimeMillis());
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
      }
    }
    // Reached only when the version step finishes without throwing.
    plugin.detach(this);
  }

  @Override
  public void close() {
    if (helper != null) {
      helper.close();
      helper = null;
    }
  }

  /**
   * Does nothing if a helper already exists. A helper that has been closed can be opened again.
   */
  public void open(Context context) {
    if (helper == null) {
      helper = new SQLiteOpenHelper(context, name, null, version) {
        @Override
        public void onCreate(SQLiteDatabase db) {
          // Runs only when the database file is first created, so the plugin version table exists
          // before any register call.
          pluginTable.createTable(db, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
      };
    }
  }

  public void run(DbWork<Void> work) {
    write(work);
  }

  /**
   * Work that throws leaves the transaction unmarked, so endTransaction rolls it back and the
   * method returns null.
   */
  public <T> T write(DbWork<T> work) {
    lock.lock();
    T t = null;
    SQLiteDatabase db;
    try {
      db = helper.getWritableDatabase();
      db.beginTransaction();
    } catch (RuntimeException e) {
      // Getting the database or starting the transaction happens outside the main try, so the lock
      // is released here before rethrowing; otherwise it would stay held.
      lock.unlock();
      throw e;
    }
    try {
      t = work.apply(db);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      logger.debug("write failed", e);
      ErrorReporter.getInstance().report(550, 500, "sdk_exception", String.format("%s: write failed", logger
              .getTag()), e);
    } finally {
      db.endTransaction();
      lock.unlock();
    }
    return t;
  }

  /**
   * Like write, but uses the caller's database handle instead of opening one from the helper.
   */
  public <T> T writeWith(SQLiteDatabase db, DbWork<T> work) {
    lock.lock();
    T t = null;
    db.beginTransaction();
    try {
      t = work.apply(db);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      logger.debug("write failed", e);
      ErrorReporter.getInstance().report(550, 500, "sdk_exception", String.format("%s: write failed", logger
              .getTag()), e);
    } finally {
      db.endTransaction();
      lock.unlock();
    }
    return t;
  }

  public interface DbWork<T> {
    T apply(SQLiteDatabase db);
  }
}
