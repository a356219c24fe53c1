/*
 * Sets the apiRequestCount column of one order row, found by its local id. The caller passes this
 * work unit to a PayDatabase helper, which supplies the writable database to apply.
 */
package com.zenletia.internal.sdk.pay;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.database.DbHelper;

final class ApiRequestCountUpdate implements DbHelper.DbWork {
    final PayDatabase db;
    final long id;
    final int apiRequestCount;

    ApiRequestCountUpdate(PayDatabase db, long id, int apiRequestCount) {
        this.db = db;
        this.id = id;
        this.apiRequestCount = apiRequestCount;
    }

    @Override
    public final Object apply(SQLiteDatabase writeableDb) {
        db.orders.update(writeableDb, id,
                new Object[]{db.orders.bean.apiRequestCount,
                        apiRequestCount});
        // The update is run only for its side effect, so no value is returned.
        return null;
    }
}
