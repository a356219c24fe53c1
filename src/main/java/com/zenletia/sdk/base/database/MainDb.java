/*
 * Process-wide main database at schema version 1. It is created lazily with double-checked locking
 * on a volatile field, and open must be called before reads or writes.
 */
package com.zenletia.sdk.base.database;

/*__ SDK main business database __*/
public class MainDb extends DbHelper {
  private static volatile MainDb instance;

  private MainDb(String name) {
    super(name, 1);
  }

  public static MainDb getInstance() {
    if (instance == null) {
      synchronized (MainDb.class) {
        if (instance == null) {
          instance = new MainDb("com_zenletia_main.db");
        }
      }
    }
    return instance;
  }
}
