/*
 * Stores the serviceOrderId string on one order row found by its local id, run as a DbWork inside
 * a PayDatabase write.
 */
package com.zenletia.internal.sdk.pay;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.database.DbHelper;

final class ServiceOrderIdUpdate implements DbHelper.DbWork {
    final PayDatabase db;
    final long id;
    final String serviceOrderId;

    ServiceOrderIdUpdate(PayDatabase db, long id, String serviceOrderId) {
        this.db = db;
        this.id = id;
        this.serviceOrderId = serviceOrderId;
    }

    @Override
    public final Object apply(SQLiteDatabase writeableDb) {
        // Only this column changes; a null serviceOrderId is passed to the update as given.
        db.orders.update(writeableDb, id,
                new Object[]{db.orders.bean.serviceOrderId, serviceOrderId});
        return null;
    }
}
