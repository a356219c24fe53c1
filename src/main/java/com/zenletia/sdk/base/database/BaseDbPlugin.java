/*
 * Base plugin that stores its name, version and attached helper. Its lifecycle hooks are empty, so
 * subclasses override only what they need.
 */
package com.zenletia.sdk.base.database;

import android.database.sqlite.SQLiteDatabase;

/*__ Basic DbPlugin implementation __*/
public abstract class BaseDbPlugin implements DbPlugin {
  private String name;
  private int version;
  private DbHelper helper;

  public BaseDbPlugin(String name, int version) {
    this.name = name;
    this.version = version;
  }

  @Override
  public int getVersion() {
    return version;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void attach(DbHelper helper) {
    // The helper reference stays set after registration, because detach here does nothing.
    this.helper = helper;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  @Override
  public void detach(DbHelper helper) {

  }

  public DbHelper getDatabase() {
    return helper;
  }

  /**
   * Needs attach to have been called and the helper to have been opened first, or getHelper is
   * null.
   */
  public SQLiteDatabase getReadableDatabase() {
    return helper.getHelper().getReadableDatabase();
  }
}
