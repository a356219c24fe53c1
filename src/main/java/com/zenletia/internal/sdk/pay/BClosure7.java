package com.zenletia.internal.sdk.pay;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.database.DbHelper;

final class BClosure7 implements DbHelper.DbWork {
    final PayDatabase db;
    final long id;

    final int payState;

    BClosure7(PayDatabase db, long id, int payState) {
        this.db = db;
        this.id = id;
        this.payState = payState;
    }

    @Override
    public final Object apply(SQLiteDatabase writeableDb) {
        db.orders.update(writeableDb, Long.valueOf(id),
                new Object[]{Integer.valueOf(db.orders.bean.payState), Integer.valueOf(payState)});
        return null;
    }
}
