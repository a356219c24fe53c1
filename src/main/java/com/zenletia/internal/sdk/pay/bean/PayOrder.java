/*
 * Mutable record of one payment order. It holds identifiers, product details, integer state
 * fields, a request counter and two long timestamps, all as public fields with no logic.
 */
package com.zenletia.internal.sdk.pay.bean;

public class PayOrder {

    public long id;

    public String pid;

    public String payId;
    public String payToken;
    public int payPlatform;
    public String payOrderId;

    public String serviceProductId;
    public String serviceOrderId;

    public int pidType;
    public int productType;
    public String productId;

    public int servicePayState;
    public int deliveryState;
    public int payState;
    public int apiRequestCount;

    public long creTime;
    public long modTime;
}
