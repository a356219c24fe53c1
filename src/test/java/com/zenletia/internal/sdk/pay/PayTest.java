package com.zenletia.internal.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.pay.bean.PayOrder;
import com.zenletia.sdk.base.database.MainDb;
import com.zenletia.sdk.base.util.SqliteTable;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.pay.PayController;
import com.zenletia.sdk.pay.PayListener;
import com.zenletia.sdk.pay.PayManager;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The pay jobs from the app's start (silently logged in) against the server and billing stand-ins. */
@RunWith(SdkTestRunner.class)
public class PayTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private OrderService service;
    private boolean runService = true;
    private GameServer server;

    @Before
    public void started() throws Exception {
        server = TestServer.get();
        BillingClient.resetForTests();
        TestServer.await(() -> LoginManager.getInstance().isLoggedIn());
        PayController.getInstance().addListener(new PayListener() {
            public void onRestored(String productId) { events.add("restored " + productId); }
            public void onPurchased(String productId) { events.add("purchased " + productId); }
            public void onFailed(String productId, Throwable throwable, String orderId) { events.add("failed " + productId); }
            public void onCancelled(String productId) { events.add("cancelled " + productId); }
        });
    }

    /** Runs the app five seconds at a time, OrderService taking the intents it is sent, until the condition holds. */
    private void await(BooleanSupplier condition) {
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            for (Intent intent; runService && (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                if (service == null) service = Robolectric.buildService(OrderService.class).create().get();
                service.onStartCommand(intent, 0, 0);
            }
            return condition.getAsBoolean();
        });
    }

    private static PayOrder order(long id) {
        return PayDatabase.getInstance().queryOrder(id);
    }

    /** The funcs the server was sent about the order, in order. */
    private List<String> sent(String pid) {
        List<String> funcs = Arrays.asList("PlaceOrderNew", "Pay", "Props", "QueryOrder");
        return server.received.stream().filter(r -> pid.equals(r.param("pid")) && funcs.contains(r.param("func")))
                .map(r -> r.param("func") + (r.params.containsKey("is_ad") ? " " + r.param("is_ad") : "")).collect(Collectors.toList());
    }

    private static PayOrder finishedOrder(String pid, String serviceOrderId) {
        PayOrder order = new PayOrder();
        order.pid = pid;
        order.productId = "coins_100";
        order.serviceProductId = "101";
        order.serviceOrderId = serviceOrderId;
        order.payToken = "token-" + pid;
        order.payState = PayState.FINISHED.getValue();
        order.deliveryState = OrderSource.LOCAL.getValue();
        order.id = PayDatabase.getInstance().insertOrder(order);
        return order;
    }

    @Test
    public void productListComesFromTheEncodedAsset() {
        PayManager products = PayManager.getInstance();
        assertEquals(3, products.getProductCount());
        assertEquals("coins_100", products.getProductAt(0).getPayId());
        assertEquals("102", products.getProductById("coins_550").getGoodsId());
        assertEquals("rm_ads_forever", products.getProductBySku("103").getPayId());
        assertNull(products.getProductById("coins_old"));
    }

    @Test
    public void purchaseLoggedOutLogsInFirstAndAnUnpaidFlowIsCancelled() throws Exception {
        LoginManager.getInstance().logout();
        PayController.getInstance().purchase(activity, "coins_550");
        assertNull(order(1));
        await(() -> events.contains("cancelled coins_550"));
        String pid = LoginManager.getInstance().getUserInfo().getPid();
        assertEquals(pid, order(1).pid);
        assertEquals(PayState.FAILED.getValue(), order(1).payState);
        assertEquals(Arrays.asList("PlaceOrderNew"), sent(pid));
    }

    @Test
    public void purchaseIsStoredPlacedPaidConsumedReportedAndDeliveredAndAdRemovalSetsNoAds() throws Exception {
        assertFalse(ApiVersion.getInstance().getSetting("user.noAds").getBoolean(false));
        BillingClient.setPayForTests(true);
        PayController.getInstance().purchase(activity, "rm_ads_forever");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> events.contains("purchased rm_ads_forever") && order(1).deliveryState == OrderSource.SERVICE.getValue());
        PayOrder order = order(1);
        assertEquals(PayState.FINISHED.getValue(), order.payState);
        assertEquals(PayState.FINISHED.getValue(), order.servicePayState);
        assertEquals(Arrays.asList("PlaceOrderNew", "Pay 1", "Props 1"), sent(order.pid));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ApiVersion.getInstance().getSetting("user.noAds").getBoolean(false));

        // the server keeps the ad removal: a new login has it again
        LoginManager.getInstance().logout();
        LoginManager.getInstance().login(activity);
        await(() -> LoginManager.getInstance().isLoggedIn());
        assertTrue(ApiVersion.getInstance().getSetting("user.noAds").getBoolean(false));
    }

    @Test
    public void purchaseTheServerCannotPlaceFailsAndTheRowSaysSo() throws Exception {
        server.down = true;
        try {
            PayController.getInstance().purchase(activity, "coins_100");
            await(() -> events.contains("failed coins_100"));
        } finally {
            server.down = false;
        }
        assertEquals(PayState.FAILED.getValue(), order(1).payState);
    }

    @Test
    public void unfinishedOrderIsTakenUpOnForegroundUntilTheServerHasIt() throws Exception {
        PayOrder left = finishedOrder("p-left", "ZO-left");
        server.down = true;
        try {
            await(() -> sent("p-left").size() > 2);
            assertEquals(OrderSource.LOCAL.getValue(), order(left.id).deliveryState);
        } finally {
            server.down = false;
        }
        await(() -> order(left.id).deliveryState == OrderSource.SERVICE.getValue());
        assertEquals(PayState.FINISHED.getValue(), order(left.id).servicePayState);
    }

    @Test
    public void purchaseReportedOutsideAFlowIsLookedUpOnTheServerAndRestored() throws Exception {
        PayController.getInstance().purchase(activity, "coins_550");
        await(() -> events.contains("cancelled coins_550"));
        // paid after all, the app never hearing of it
        BillingClient.setPayForTests(true);
        PaySubmitter.getInstance().payClient.requestPurchase(activity, 0, AdPurchaseType.IN_BUY, "coins_550", new PayClient.PurchaseCallback() {
            public void onCancelled() { }
            public void onOrder(PayResult result) { }
            public void onError(Throwable reason, String msg) { }
        });
        await(() -> true);
        PaySubmitter.getInstance().reload();
        await(() -> events.contains("restored coins_550") && order(2).deliveryState == OrderSource.SERVICE.getValue());
        assertEquals(order(1).serviceOrderId, order(2).serviceOrderId);
        assertEquals(PayState.FINISHED.getValue(), order(2).payState);
    }

    @Test
    public void payStateFromTheStoresPurchaseState() {
        assertEquals(PayState.PAYED, PayState.fromPurchaseState(0));
        assertEquals(PayState.FAILED, PayState.fromPurchaseState(1));
        assertEquals(PayState.PENDING, PayState.fromPurchaseState(2));
        assertNull(PayState.fromPurchaseState(404));
    }

    @Test
    public void orderTaskPlacesReportsAndDeliversOnlyWhatIsLeft() throws Exception {
        runService = false;
        PayOrder unplaced = finishedOrder("p-unplaced", null);
        PayOrder paying = finishedOrder("p-paying", "ZO-paying");
        PayDatabase.getInstance().updateDeliveryState(paying.id, OrderSource.NONE.getValue());
        boolean[] finished = {false};
        OrderSyncTask task = new OrderSyncTask(activity, unplaced.id);
        task.onFinished = () -> finished[0] = true;
        task.start();
        // a start while the order is in progress runs it once more, then the task finishes
        task.start();
        new OrderSyncTask(activity, paying.id).start();
        await(() -> finished[0] && order(unplaced.id).deliveryState == OrderSource.SERVICE.getValue()
                && order(paying.id).servicePayState == PayState.FINISHED.getValue());
        assertEquals(Arrays.asList("PlaceOrderNew", "Pay 0", "Props 0"), sent("p-unplaced"));
        assertEquals(Arrays.asList("Pay 0"), sent("p-paying"));
    }

    @Test
    public void orderTaskRetriesSixTimesAMinuteApartAndGivesUpAfterThreeRounds() throws Exception {
        runService = false;
        PayOrder order = finishedOrder("p-retry", "ZO-retry");
        boolean[] finished = {false};
        OrderSyncTask task = new OrderSyncTask(activity, order.id);
        task.onFinished = () -> finished[0] = true;
        server.down = true;
        try {
            task.start();
            await(() -> finished[0]);
        } finally {
            server.down = false;
        }
        assertEquals(18, sent("p-retry").size());
        assertEquals(15, order(order.id).apiRequestCount);
    }

    @Test
    public void databaseUpgradeAddsThePayPlatformAndOldOrdersMoveOver() throws Exception {
        PayOrder order = finishedOrder("p-old", "ZO-old");
        SQLiteDatabase db = MainDb.getInstance().getHelper().getWritableDatabase();
        db.execSQL("ALTER TABLE PAY_ORDER DROP COLUMN PAY_PLATFORM");
        db.execSQL("UPDATE PLUGIN_INFO SET VERSION = 1 WHERE NAME = 'pay'");
        assertNull(order(order.id));
        MainDb.getInstance().register(PayDatabase.getInstance());
        assertEquals("p-old", order(order.id).pid);

        // the orders of the old cache database
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("__com_zenletia_sdk_cache__.db"), null);
        old.setVersion(4);
        SqliteTable<PayOrder> table = new SqliteTable<>(PayOrder.class, null);
        table.createTable(old, true);
        order.id = 70;
        order.pid = "p-cached";
        table.insert(old, order, true);
        PayDatabase.getInstance().needsMigration = true;
        new PaySdkLib().init(RuntimeEnvironment.getApplication());
        assertEquals("p-cached", order(70).pid);
        assertNull(table.query(old, 0, 0));
    }
}
