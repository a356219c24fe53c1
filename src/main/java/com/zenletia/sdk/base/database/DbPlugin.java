package com.zenletia.sdk.base.database;

import android.database.sqlite.SQLiteDatabase;

/*__ Supports database plugin mechanism __*/
public interface DbPlugin {
  void attach(DbHelper helper);

  void onCreate2(SQLiteDatabase db);

  void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion);

  void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

  String getName();

  int getVersion();

  void detach(DbHelper helper);
}
