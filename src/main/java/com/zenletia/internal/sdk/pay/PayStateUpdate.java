/*
 * Sets the payState column of one order row found by its local id, run as a DbWork inside a
 * PayDatabase write.
 */
package com.zenletia.internal.sdk.pay;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.database.DbHelper;

final class PayStateUpdate implements DbHelper.DbWork {
    final PayDatabase db;
    final long id;

    final int payState;

    PayStateUpdate(PayDatabase db, long id, int payState) {
        this.db = db;
        this.id = id;
        this.payState = payState;
    }

    @Override
    public final Object apply(SQLiteDatabase writeableDb) {
        // Only the payState column changes; the other columns of the row are left as they were.
        db.orders.update(writeableDb, id,
                new Object[]{db.orders.bean.payState, payState});
        return null;
    }
}
