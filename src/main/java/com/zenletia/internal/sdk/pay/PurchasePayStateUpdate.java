/*
 * Sets the payState column on the order rows whose payToken and payOrderId both match, run as a
 * DbWork inside a PayDatabase write, for callers that know the purchase but not the local order
 * id.
 */
package com.zenletia.internal.sdk.pay;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.database.DbHelper;

final class PurchasePayStateUpdate implements DbHelper.DbWork {
    final PayDatabase db;
    final int payState;
    final String payToken;
    final String payOrderId;

    PurchasePayStateUpdate(PayDatabase db, int payState, String payToken, String payOrderId) {
        this.db = db;
        this.payState = payState;
        this.payToken = payToken;
        this.payOrderId = payOrderId;
    }

    @Override
    public final Object apply(SQLiteDatabase writeableDb) {
        // The filter has no local id, so every row matching both token and order id is updated.
        db.orders.update(writeableDb,
                new Object[]{db.orders.bean.payState, payState},
                new Object[]{db.orders.bean.payToken, payToken,
                        db.orders.bean.payOrderId, payOrderId});
        return null;
    }
}
