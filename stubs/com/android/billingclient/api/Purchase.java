// Plain stand-in for Play Billing: a purchase (order id, token, sku, state); C() is its original JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final String sku;
    private final String skuType;
    private final int purchaseState;
    private final long purchaseTime;
    private final String packageName;

    Purchase(String orderId, String purchaseToken, String sku, String skuType,
             int purchaseState, long purchaseTime, String packageName) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.skuType = skuType;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
        this.packageName = packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    String getSkuType() {
        return skuType;
    }

    /** The purchase's original JSON. */
    public String C() {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", purchaseTime);
            json.put("purchaseState", purchaseState);
            json.put("purchaseToken", purchaseToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + C();
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
