package com.zenletia.internal.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.LongSparseArray;

import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.internal.sdk.pay.bean.PayOrder;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.pay.PayController;
import com.zenletia.sdk.pay.PayListener;
import com.zenletia.sdk.pay.PayManager;
import com.zenletia.sdk.pay.bean.ProductInfo;

import java.util.List;

/**
 * Takes a purchase from the stored order through the service order, the pay client's flow and the
 * consumption to its delivery, and takes up the purchases the pay client reports outside a flow
 */
final class PaySubmitter {
    private static volatile PaySubmitter instance;

    private ZenletiaLogger log = new ZenletiaLogger("PaySubmitter");
    Context context;
    PayClient payClient;
    PurchaseListener listener;
    Handler handler;
    /**
     * The purchases started in this session and not yet ended, by order id, with their own listeners
     */
    LongSparseArray<PurchaseListener> pendingOrders;

    static PaySubmitter getInstance() {
        if (null == instance) {
            synchronized (PaySubmitter.class) {
                if (null == instance) {
                    instance = new PaySubmitter();
                }
            }
        }
        return instance;
    }

    interface PurchaseListener extends PayListener {
    }

    void reset() {
        pendingOrders.clear();
    }

    void syncOrders() {
        reload();
        process();
    }

    /**
     * Asks the pay client for the purchases not yet finished
     */
    void reload() {
        payClient.queryPassivePays(this::handlePassivePays);
    }

    /**
     * Starts the order service for the user's finished orders that the service has not delivered
     */
    void process() {
        long[] ids = PayDatabase.getInstance().findOrderIds(InternalZenletiaPay.getPid(), InternalZenletiaPay.getPlat(),
                new Object[]{PayState.FINISHED.getValue()},
                new Object[]{OrderSource.NONE.getValue(), OrderSource.LOCAL.getValue()});
        if (null != ids) {
            for (long id : ids) {
                InternalZenletiaPay.startOrderService(id);
            }
        }
    }

    void purchase(final Activity activity, final String productId, String pid, int plat, PurchaseListener purchaseListener) {
        ProductInfo product = PayManager.getInstance().getProductById(productId);
        if (product == null) {
            purchaseListener.onFailed(productId, null, "Unknown product");
            listener.onFailed(productId, null, "Unknown product");
            return;
        }
        PayOrder order = new PayOrder();
        order.pid = pid;
        order.pidType = plat;
        order.productId = productId;
        order.productType = product.getType();
        order.serviceProductId = product.getGoodsId();
        order.payPlatform = payClient.getPayPlatform();
        final long id = PayDatabase.getInstance().insertOrder(order);
        pendingOrders.put(id, purchaseListener);
        processOrder(id, new PayCallback() {
            @Override
            protected void onDeliver(PayOrder payOrder) {
                AdPurchaseType type = PayController.isAdRemovalProduct(productId) ? AdPurchaseType.NO_AD : AdPurchaseType.IN_BUY;
                payClient.requestPurchase(activity, id, type, productId, new PayClient.PurchaseCallback() {
                    @Override
                    public void onCancelled() {
                        failed(id, productId, true, null, null);
                    }

                    @Override
                    public void onOrder(PayResult result) {
                        PayDatabase.getInstance().updateOrderFromResult(id, result);
                        processOrder(id, null);
                    }

                    @Override
                    public void onError(Throwable reason, String msg) {
                        failed(id, productId, false, reason, msg);
                    }
                });
            }

            @Override
            protected void onDeliver(HttpFailure failure) {
                failed(id, productId, false, failure.exception, failure.message);
            }
        });
    }

    /**
     * Matches the purchases to the user's stored orders, or looks them up on the service
     */
    void handlePassivePays(List<PayResult> results) {
        String pid = InternalZenletiaPay.getPid();
        int plat = InternalZenletiaPay.getPlat();
        if (null == results || null == pid) {
            return;
        }
        PayDatabase db = PayDatabase.getInstance();
        for (PayResult result : results) {
            Object[] row = db.queryOrderRow(pid, plat, result.getPayToken(), result.getPayOrderId());
            if (row != null) {
                db.getDatabase().run(new PurchasePayStateUpdate(db, result.getPayState().getValue(), result.getPayToken(), result.getPayOrderId()));
                processOrder((Long) row[0], null);
            } else {
                HttpApiManager.getInstance().newRequest()
                        .setUrl(SdkConstants.TIT_API_URL)
                        .post()
                        .addQueryParam("func", "QueryOrder")
                        .addQueryParam("pid", pid)
                        .addQueryParam("plat_type", plat)
                        .addQueryParam("purchase_token", result.getPayToken())
                        .addQueryParam("pay_order_id", result.getPayOrderId())
                        .addQueryParam("pay_plat", payClient.getPayPlatform())
                        .setCallback(new QueryOrderCallback(this, pid, plat, result))
                        .executeAsync();
            }
        }
    }

    /**
     * Consumes a paid order, or has the order service place or deliver it; the callback gets the placed order
     */
    void processOrder(long id, PayCallback callback) {
        if (callback != null) {
            PayCallback.put(id, callback);
        }
        final PayOrder order = PayDatabase.getInstance().queryOrder(id);
        if (order == null || order.payState != PayState.PAYED.getValue()) {
            InternalZenletiaPay.startOrderService(id);
            return;
        }
        payClient.finishOrder(order.payToken, String.valueOf(order.id), new PayClient.PurchaseCallback() {
            @Override
            public void onCancelled() {
                onError(null, "Billing service unavailable");
            }

            @Override
            public void onOrder(PayResult result) {
                PayDatabase db = PayDatabase.getInstance();
                db.getDatabase().run(new PayStateUpdate(db, order.id, PayState.FINISHED.getValue()));
                db.updateDeliveryState(order.id, OrderSource.LOCAL.getValue());
                InternalZenletiaPay.startOrderService(order.id);
                PurchaseListener own = pendingOrders.get(order.id);
                pendingOrders.remove(order.id);
                if (own == null) {
                    listener.onRestored(order.productId);
                } else {
                    own.onPurchased(order.productId);
                    listener.onPurchased(order.productId);
                }
            }

            @Override
            public void onError(Throwable reason, String msg) {
                failed(order.id, order.productId, false, reason, msg);
            }
        });
    }

    /**
     * Marks the order failed and tells its own listener, while it has one, and the pay listener
     */
    private void failed(long id, String productId, boolean cancelled, Throwable error, String msg) {
        log.debug("failed: " + id + " | " + productId + " | " + msg);
        PayDatabase db = PayDatabase.getInstance();
        db.getDatabase().run(new PayStateUpdate(db, id, PayState.FAILED.getValue()));
        PurchaseListener own = pendingOrders.get(id);
        pendingOrders.remove(id);
        for (PurchaseListener target : new PurchaseListener[]{own, listener}) {
            if (target != null && cancelled) {
                target.onCancelled(productId);
            } else if (target != null) {
                target.onFailed(productId, error, msg);
            }
        }
    }
}
