/*
 * Process-wide log database at schema version 1. It is created lazily with double-checked locking
 * on a volatile field, and still needs open before use.
 */
package com.zenletia.sdk.base.database;

/*__ Save SDK logs __*/
public class LogDb extends DbHelper {
  private static volatile LogDb instance;

  private LogDb(String name) {
    super(name, 1);
  }

  public static LogDb getInstance() {
    if (instance == null) {
      synchronized (LogDb.class) {
        if (instance == null) {
          instance = new LogDb("com_zenletia_log.db");
        }
      }
    }
    return instance;
  }
}
