/*
 * Singleton database plugin for the pay module, holding one orders table of PayOrder rows. Each
 * lookup or change wraps its SQL in a DbHelper.DbWork and hands it to the helper from getDatabase:
 * read for lookups, write or run for changes. Filters and updates are passed as flat arrays of
 * alternating column handle and value. onCreate sets needsMigration so startup code can copy rows
 * out of an older cache database. That database is opened through the nested CacheOpenHelper,
 * whose ready flag tells whether the file is at a version the migration accepts.
 */
package com.zenletia.internal.sdk.pay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenletia.internal.sdk.pay.bean.PayOrder;
import com.zenletia.sdk.base.database.BaseDbPlugin;
import com.zenletia.sdk.base.database.DbHelper;
import com.zenletia.sdk.base.util.SqliteTable;

import java.util.ArrayList;
import java.util.List;

class PayDatabase extends BaseDbPlugin {

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile PayDatabase instance;

    /**
     * The table's bean exposes the column handles used as keys in every filter and update array
     * below.
     */
    SqliteTable<PayOrder> orders;
    /**
     * Set only by onCreate, so it is true only when the pay database file was just created;
     * PaySdkLib.init reads it to decide whether to migrate old orders.
     */
    boolean needsMigration;

    static PayDatabase getInstance() {
        if (null == instance) {
            synchronized (PayDatabase.class) {
                if (null == instance) {
                    instance = new PayDatabase();
                }
            }
        }
        return instance;
    }

    private PayDatabase() {
        // Registered under the name "pay" at schema version 2; onUpgrade receives the older number
        // when an existing file is below this.
        super("pay", 2);
        orders = new SqliteTable<>(PayOrder.class, null);
    }

    /**
     * Both timestamps get the same current millisecond value before insertion; the method returns
     * whatever orders.insert returns.
     */
    final long insertOrder(final PayOrder payOrder) {
        return getDatabase().write(new DbHelper.DbWork<Long>() {
            @Override
            public Long apply(SQLiteDatabase writeableDb) {
                long curTime = System.currentTimeMillis();
                payOrder.creTime = payOrder.modTime = curTime;
                return orders.insert(writeableDb, payOrder);
            }
        });
    }

    final PayOrder queryOrder(final long id) {
        return getDatabase().read(new DbHelper.DbWork<PayOrder>() {
            @Override
            public PayOrder apply(SQLiteDatabase writeableDb) {
                // Limit 1 at offset 0, filtered by id; an empty or null result gives null.
                List<PayOrder> list = orders.query(writeableDb,
                        1, 0, new Object[]{orders.bean.id, id});
                return null != list && list.size() > 0 ? list.get(0) : null;
            }
        });
    }

    /**
     * With a null pid only the two state filters are used and pidType is ignored; otherwise pid
     * and pidType are added to the filter. Each state argument is an array passed whole as the
     * value for its column.
     */
    final long[] findOrderIds(String pid, int pidType, Object[] payStates, Object[] deliveryStates) {
        return getDatabase().read(new DbHelper.DbWork<long[]>() {
            @Override
            public long[] apply(SQLiteDatabase writeableDb) {
                return null == pid ? orders.queryIds(writeableDb,
                        new Object[]{orders.bean.payState, payStates,
                                orders.bean.deliveryState, deliveryStates}) :
                        orders.queryIds(writeableDb,
                                new Object[]{orders.bean.pid, pid,
                                        orders.bean.pidType, pidType,
                                        orders.bean.payState, payStates,
                                        orders.bean.deliveryState, deliveryStates});
            }
        });
    }

    /**
     * Returns the id and productId columns of the first row matching all four values, or null when
     * none matches.
     */
    final Object[] queryOrderRow(final String pid, final int pidType, final String payToken, final String payOrderId) {
        return getDatabase().read(new DbHelper.DbWork<Object[]>() {
            @Override
            public Object[] apply(SQLiteDatabase writeableDb) {
                List<Object[]> list = orders.queryColumns(writeableDb,
                        new Object[]{orders.bean.id, orders.bean.productId},
                        new Object[]{orders.bean.pid, pid,
                                orders.bean.pidType, pidType,
                                orders.bean.payToken, payToken,
                                orders.bean.payOrderId, payOrderId});
                return null != list && list.size() > 0 ? list.get(0) : null;
            }
        });
    }

    final void updateOrderFromResult(final long id, final PayResult result) {
        getDatabase().run(new DbHelper.DbWork() {
            @Override
            public Object apply(SQLiteDatabase writeableDb) {
                // Five column and value pairs in ten entries. For example, if payToken and
                // payOrderId are null, values ends with six entries: payId, payState and
                // payPlatform with their values.
                Object[] pairs = new Object[]{orders.bean.payId, result.getPayId(),
                        orders.bean.payOrderId, result.getPayOrderId(),
                        orders.bean.payState, result.getPayState().getValue(),
                        orders.bean.payToken, result.getPayToken(),
                        orders.bean.payPlatform, result.getPayPlatform()};

                // Only columns with a non-null value are written.
                List<Object> values = new ArrayList<>(10);
                // The bound 10 must equal pairs.length; adding a column pair means raising it.
                for (int i = 0; i < 10; i += 2) {
                    Object col = pairs[i];
                    Object value = pairs[i + 1];
                    if (null != value) {
                        values.add(col);
                        values.add(value);
                    }
                }

                // When every value is null nothing is written, so update is never called with an
                // empty set list.
                if (values.size() > 0) {
                    Object[] array = new Object[values.size()];
                    values.toArray(array);
                    orders.update(writeableDb, array,
                            new Object[]{orders.bean.id, id});

                }
                return null;
            }
        });
    }

    /**
     * Writes a new delivery state to the single row with the given local id.
     */
    final void updateDeliveryState(final long id, final int deliveryState) {
        getDatabase().run(new DbHelper.DbWork() {
            @Override
            public Object apply(SQLiteDatabase writeableDb) {
                orders.update(writeableDb, id,
                        new Object[]{orders.bean.deliveryState,
                                deliveryState});
                return null;
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        super.onCreate(database);
        // A new file has no orders yet, so startup code is told to copy them from the old cache
        // database.
        needsMigration = true;
        createTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVer, int newVer) {
        super.onUpgrade(database, oldVer, newVer);

        // An old version of 0 or below is treated as having no schema: the tables are created and
        // no column migration runs.
        if (oldVer <= 0) {
            createTables(database);
            return;
        }
        // Version 1 files lack payPlatform: the column is added with default 0, then every row is
        // set to 0, since the update has a null filter. The work runs on the database handed to
        // this callback.
        if (oldVer < 2) {
            getDatabase().writeWith(database, new DbHelper.DbWork() {
                @Override
                public Object apply(SQLiteDatabase database) {
                    orders.addColumn(database, orders.bean.payPlatform, 0);
                    orders.update(database,
                            new Object[]{orders.bean.payPlatform, 0}, null);
                    return null;
                }
            });
        }
    }

    private void createTables(SQLiteDatabase database) {
        getDatabase().writeWith(database, new DbHelper.DbWork() {
            @Override
            public Object apply(SQLiteDatabase writeableDb) {
                orders.createTable(writeableDb, true);
                return null;
            }
        });
    }

    static final class CacheOpenHelper extends SQLiteOpenHelper {
        /**
         * Stays true when the file is already at version 4, because then neither callback runs.
         */
        boolean ready = true;

        CacheOpenHelper(Context context) {
            super(context, "__com_zenletia_sdk_cache__.db", null, 4);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // A freshly created cache file holds no old orders, so migration is skipped.
            ready = false;
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            // Files at version 3 or above are accepted for migration; older ones are left alone.
            ready = oldVer >= 3;
        }
    }
}
