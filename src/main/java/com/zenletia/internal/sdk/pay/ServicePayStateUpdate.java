/*
 * Sets the servicePayState column of one order row found by its local id, run as a DbWork inside a
 * PayDatabase write.
 */
package com.zenletia.internal.sdk.pay;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.database.DbHelper;

final class ServicePayStateUpdate implements DbHelper.DbWork {
    final PayDatabase db;
    final long id;
    final int servicePayState;

    ServicePayStateUpdate(PayDatabase db, long id, int servicePayState) {
        this.db = db;
        this.id = id;
        this.servicePayState = servicePayState;
    }

    @Override
    public final Object apply(SQLiteDatabase writeableDb) {
        // Only servicePayState changes; the row's own payState column is left untouched.
        db.orders.update(writeableDb, id,
                new Object[]{db.orders.bean.servicePayState,
                        servicePayState});
        return null;
    }
}
