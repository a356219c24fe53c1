/*
 * SDK module named "pay" that depends on the login and base modules. init prepares the shared pay
 * controller once and registers PayDatabase with the main database. When the pay database was just
 * created, init also moves orders out of an older cache database file. onStartup loads the product
 * catalogue into ProductManager from an asset named in manifest metadata, then, once per
 * controller, wires the pay client, login listener and PaySubmitter. onStartup passes the pay
 * client the controller context that only init stores, so init is expected to run first.
 */
package com.zenletia.internal.sdk.pay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.activity.tracker.ActivityTracker;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.internal.sdk.pay.bean.PayOrder;
import com.zenletia.sdk.base.database.DbHelper;
import com.zenletia.sdk.base.database.MainDb;
import com.zenletia.sdk.base.util.AndroidUtils;
import com.zenletia.sdk.base.util.EncodeUtils;
import com.zenletia.sdk.base.util.IoUtils;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.base.util.SqliteTable;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.sdk.pay.PayController;
import com.zenletia.sdk.pay.PayManager;
import com.zenletia.sdk.pay.bean.ProductInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaySdkLib extends SdkBase {
    public PaySdkLib() {
        super("1.0.3.dev6");
        addDependency("login");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "pay";
    }

    @Override
    public void init(Context context) {
        super.init(context);

        final InternalZenletiaPay controller = (InternalZenletiaPay) PayController.getInstance();
        // A new tag key is taken on every call; the block below runs once per controller, guarded
        // by serviceStarted.
        controller.payPageKey = ActivityTracker.getInstance().newTagKey();
        if (!controller.serviceStarted) {
            controller.context = context.getApplicationContext();
            // The controller starts out as in background; onStartup calls startPendingOrders only
            // when this flag is false.
            controller.inBackground = true;
            ActivityTracker.getInstance().registerCallback(new PageVisibilityTracker(controller));
            controller.serviceStarted = true;
        }

        MainDb db = MainDb.getInstance();
        db.register(PayDatabase.getInstance());

        PayDatabase payDb = PayDatabase.getInstance();
        // needsMigration is read after registering, since only PayDatabase.onCreate sets it.
        if (payDb.needsMigration) {
            // Move orders from the old cache database in batches of 50.
            File dbFile = context.getDatabasePath("__com_zenletia_sdk_cache__.db");
            if (dbFile.exists() && dbFile.isFile()) {
                // try-with-resources closes the old helper whether migration finishes, returns
                // early or fails.
                try (PayDatabase.CacheOpenHelper oldDb = new PayDatabase.CacheOpenHelper(context)) {
                    // Opening the file runs CacheOpenHelper.onCreate or onUpgrade, which set
                    // ready; a file that is not ready ends init here.
                    oldDb.getWritableDatabase();
                    if (!oldDb.ready) {
                        return;
                    }
                    SqliteTable<PayOrder> oldOrders = new SqliteTable<>(PayOrder.class, null);
                    SQLiteDatabase writeableDb = oldDb.getWritableDatabase();
                    // Each pass reads the first 50 rows, inserts them into the pay database and
                    // deletes them from the old table, so offset 0 always reaches the next batch.
                    // For example, 120 rows move as 50, 50 and 20, and then the empty query ends
                    // the loop.
                    while (true) {
                        List<PayOrder> orders = oldOrders.query(writeableDb, 50, 0, new Object[0]);
                        if (null == orders || orders.isEmpty()) {
                            break;
                        }
                        payDb.getDatabase().run(new DbHelper.DbWork() {
                            @Override
                            public Object apply(SQLiteDatabase writeableDb) {
                                payDb.getDatabase().run(new DbHelper.DbWork() {
                                    @Override
                                    public Object apply(SQLiteDatabase writeableDb) {
                                        for (PayOrder order : orders) {
                                            payDb.orders.insert(writeableDb, order, true);
                                        }
                                        return null;
                                    }
                                });
                                return null;
                            }
                        });
                        // Only the ids of the rows just copied are deleted, so rows not in this
                        // batch stay in the old table.
                        long[] ids = new long[orders.size()];
                        for (int i = 0; i < orders.size(); i++) {
                            ids[i] = orders.get(i).id;
                        }
                        oldOrders.delete(writeableDb, oldOrders.bean.id, ids);
                    }
                } catch (Exception e) {
                    // A failure stops migration for this run; batches already deleted from the old
                    // file are not retried.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStartup(final Context context) {
        ProductManager manager = (ProductManager) PayManager.getInstance();

        // The product maps and list are replaced with empty ones on every call, before loading.
        manager.productsByPayId = new HashMap<>();
        manager.productsByGoodsId = new HashMap<>();
        manager.products = new ArrayList<>();

        String productsFilePath = AndroidUtils.getMetaData(context,
                "com.zenletia.sdk.pay.products");
        // Without this metadata entry no products are loaded and the collections stay empty.
        if (null != productsFilePath) {
            InputStream input = null;
            try {
                input = context.getAssets().open(productsFilePath);
                IoUtils ioUtils = new IoUtils();
                // The asset is read fully, decoded by EncodeUtils and parsed as JSON whose "data"
                // child holds the product array.
                String productsText = EncodeUtils.decode(ioUtils.readStream(input));
                JsonNode productsJson = JsonNode.parse(productsText);
                JsonNode productsArrayJson = productsJson.getChild("data");
                for (int i = 0; i < productsArrayJson.size(); i++) {
                    JsonNode productJson = productsArrayJson.getChildAt(i);
                    String goodsId = productJson.getChild("goods_id").asString();
                    String payId = productJson.getChild("pay_id").asString();
                    // Entries without goods_id or pay_id are skipped because both are map keys. A
                    // later entry with the same id replaces the earlier one in that map, while
                    // both stay in the list.
                    if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(payId)) {
                        continue;
                    }
                    String pic = productJson.getChild("goods_pic").asString();
                    String name = productJson.getChild("goods_name").asString();
                    String price = productJson.getChild("goods_money").asString();
                    int points = productJson.getChild("goods_gold").asInt(0);
                    String definition = productJson.getChild("goods_dec").asString();
                    int type = productJson.getChild("type").asInt(0);
                    int mark = productJson.getChild("type").asInt(0);
                    ProductInfo product = new ProductInfo(goodsId, payId, pic, name,
                            price, points, definition, type, mark);
                    manager.productsByPayId.put(payId, product);
                    manager.productsByGoodsId.put(goodsId, product);
                    manager.products.add(product);
                }
            } catch (Exception e) {
                // Products added before the exception stay loaded; the stream is closed either
                // way.
                manager.log.debug("load products failed.", e);
            } finally {
                IoUtils.closeQuietly(input);
            }
        }

        InternalZenletiaPay controller = (InternalZenletiaPay) PayController.getInstance();
        // The wiring below runs only once per controller, even if onStartup is called again.
        if (!controller.clientStarted) {
            controller.clientStarted = true;

            controller.tickCount = 0;
            // A missing client provider is fatal, and clientStarted stays true, so the wiring is
            // not attempted again.
            if (null == controller.payClientProvider) {
                throw new IllegalStateException("Pay client lib not found");
            }
            controller.payClient = controller.payClientProvider.getPayClient();
            controller.payClient.addPassiveListener(new PassivePayForwarder(controller));
            controller.payClient.setCompletionCallback(new CompletionTick(controller));
            controller.payClient.init(controller.context);

            // The user's pid and platform are copied only if already logged in; the listener
            // registered below covers later login changes.
            if (LoginManager.getInstance().isLoggedIn()) {
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                controller.pid = userInfo.getPid();
                controller.loginPlat = userInfo.getPlat();
            }

            LoginManager.getInstance().addListener(controller.loginCallback);

            // The submitter gets its client, listener, handler and empty pending map before its
            // first process call. The Handler binds to the calling thread's Looper.
            PaySubmitter submitter = PaySubmitter.getInstance();
            submitter.context = context;
            submitter.payClient = controller.payClient;
            submitter.listener = new ControllerPurchaseListener(controller);
            submitter.handler = new Handler();
            submitter.pendingOrders = new LongSparseArray<>();

            submitter.process();

            // When a user is logged in, the submitter reloads its orders and processes again.
            if (LoginManager.getInstance().isLoggedIn()) {
                PaySubmitter.getInstance().reload();
                PaySubmitter.getInstance().process();
            }
            // Pending orders start right away only when the controller is not in background.
            if (!controller.inBackground) {
                controller.startPendingOrders();
            }
        }
    }
}
