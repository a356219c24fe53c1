package com.zenletia.internal.sdk.pay;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.database.DbHelper;

final class BClosure10 implements DbHelper.DbWork {
    final PayDatabase db;
    final long id;
    final int servicePayState;

    BClosure10(PayDatabase db, long id, int servicePayState) {
        this.db = db;
        this.id = id;
        this.servicePayState = servicePayState;
    }

    @Override
    public final Object apply(SQLiteDatabase writeableDb) {
        db.orders.update(writeableDb, Long.valueOf(id),
                new Object[]{Integer.valueOf(db.orders.bean.servicePayState),
                        Integer.valueOf(servicePayState)});
        return null;
    }
}
