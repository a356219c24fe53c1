package com.zenletia.internal.sdk.pay;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.database.DbHelper;

final class BClosure8 implements DbHelper.DbWork {
    final PayDatabase db;
    final long id;
    final int apiRequestCount;

    BClosure8(PayDatabase db, long id, int apiRequestCount) {
        this.db = db;
        this.id = id;
        this.apiRequestCount = apiRequestCount;
    }

    @Override
    public final Object apply(SQLiteDatabase writeableDb) {
        db.orders.update(writeableDb, Long.valueOf(id),
                new Object[]{Integer.valueOf(db.orders.bean.apiRequestCount),
                        Integer.valueOf(apiRequestCount)});
        return null;
    }
}
