/*
 * Hooks for a database plugin. DbHelper.register attaches the plugin, runs create, upgrade or
 * downgrade based on its stored version, then detaches it.
 */
package com.zenletia.sdk.base.database;

import android.database.sqlite.SQLiteDatabase;

/*__ Supports database plugin mechanism __*/
public interface DbPlugin {
  void attach(DbHelper helper);

  void onCreate(SQLiteDatabase db);

  void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

  void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

  String getName();

  int getVersion();

  void detach(DbHelper helper);
}
