/*
 * Handles the service's reply about one passive purchase. Once the pay client has started and no
 * local row matches the pid, platform, pay token and pay order id, it builds a PayOrder from the
 * reply and the PayResult and inserts it. It processes the order right away only when the order
 * belongs to the logged-in user. A missing or mismatching field ends the handling without storing
 * anything, and request failures are ignored.
 */
package com.zenletia.internal.sdk.pay;

import android.text.TextUtils;

import com.zenletia.internal.sdk.pay.bean.PayOrder;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.pay.PayManager;
import com.zenletia.sdk.pay.bean.ProductInfo;

/**
 * Stores an order reported by the service for a passive purchase that is not yet in the local database
 */
final class QueryOrderCallback implements HttpCallback {
    final PaySubmitter submitter;
    final String pid;
    final int pidType;
    final PayResult result;

    QueryOrderCallback(PaySubmitter submitter, String pid, int pidType, PayResult result) {
        this.submitter = submitter;
        this.pid = pid;
        this.pidType = pidType;
        this.result = result;
    }

    @Override
    public void onSuccess(HttpRequest request, HttpSuccess response) {
        if (!InternalZenletiaPay.isClientStarted()) {
            return;
        }
        if (PayDatabase.getInstance().queryOrderRow(pid, pidType, result.getPayToken(), result.getPayOrderId()) != null) return;

        JsonNode node = response.jsonData;
        // Absent fields read as 404 here; a purchase state that fromPurchaseState cannot map ends
        // the handling.
        int purchaseState = node.getChild("purchaseState").asInt(404);
        int consumptionState = node.getChild("consumptionState").asInt(404);
        PayState state = PayState.fromPurchaseState(purchaseState);
        if (state == null) return;
        // A consumptionState of 1 overrides the mapped state with FINISHED.
        if (consumptionState == 1) {
            state = PayState.FINISHED;
        }

        int platType;
        int isGoods = node.getChild("is_goods").asInt(0);
        // Goods orders are stored only when both the service state and the client's result are
        // FINISHED.
        if (isGoods == 1 && (state != PayState.FINISHED || result.getPayState() != PayState.FINISHED)) {
            return;
        }

        platType = node.getChild("pay_plat").asInt(0);
        // Replies for a payment platform other than the attached client's are skipped.
        if (platType != submitter.payClient.getPayPlatform()) {
            return;
        }
        PayOrder order = new PayOrder();
        order.pid = pid;
        order.pidType = pidType;
        order.serviceProductId = node.getChild("product_id").asString();
        order.payPlatform = platType;
        if (TextUtils.isEmpty(order.serviceProductId)) {
            return;
        }
        // The service product id is mapped through PayManager to the local pay id; unknown
        // products or an empty pay id end the handling.
        ProductInfo product = PayManager.getInstance().getProductBySku(order.serviceProductId);
        if (product == null) {
            return;
        }
        order.productId = product.getPayId();
        if (TextUtils.isEmpty(order.productId)) {
            return;
        }
        order.productType = node.getChild("pay_type").asInt(0);
        order.payId = result.getPayId();
        order.payOrderId = result.getPayOrderId();
        order.payToken = result.getPayToken();
        order.payState = result.getPayState().getValue();
        order.serviceOrderId = node.getChild("order_id").asString();
        if (TextUtils.isEmpty(order.serviceOrderId)) {
            return;
        }
        order.servicePayState = state.getValue();
        // Goods orders get SERVICE and others NONE; since neither is LOCAL, OrderSyncTask does not
        // report delivery for these orders.
        order.deliveryState = (isGoods == 1 ? OrderSource.SERVICE : OrderSource.NONE).getValue();
        // Starting at 0 gives the order the full request allowance in OrderSyncTask.
        order.apiRequestCount = 0;
        long orderId = PayDatabase.getInstance().insertOrder(order);
        // Orders of another user stay stored but are not processed now.
        if (TextUtils.equals(pid, InternalZenletiaPay.getPid()) && pidType == InternalZenletiaPay.getPlat()) {
            PaySubmitter.getInstance().processOrder(orderId, null);
        }
    }

    @Override
    public void onFailure(HttpRequest request, HttpFailure response) {
    }
}
