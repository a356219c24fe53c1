/*
 * Carries the five values of one order, set only by the constructor, and exposes them through the
 * PayResult getters. The token answers both getPayToken and getPayId, and toString prints all five
 * values for logging.
 */
package com.zenletia.internal.sdk.ggpay;

import com.zenletia.internal.sdk.pay.PayResult;
import com.zenletia.internal.sdk.pay.PayState;

class GgpayOrder implements PayResult {

  private PayState state;
  private String token;
  private String unionOrderId;
  private String productId;
  private String orderId;

  GgpayOrder(PayState state, String token, String productId, String orderId, String unionOrderId) {
    this.state = state;
    this.token = token;
    this.productId = productId;
    this.orderId = orderId;
    this.unionOrderId = unionOrderId;
  }

  @Override
  public String getPayToken() {
    return token;
  }

  @Override
  public String getServiceOrderId() {
    // The service order id is answered with the product id, not with orderId.
    return productId;
  }

  public String getUnionOrderId() {
    return unionOrderId;
  }

  @Override
  public PayState getPayState() {
    return state;
  }

  @Override
  public String getPayOrderId() {
    return orderId;
  }

  @Override
  public int getPayPlatform() {
    // The platform code is fixed at 0 for every order of this class.
    return 0;
  }

  @Override
  public String getPayId() {
    // Pay id and pay token return the same token value.
    return token;
  }

  @Override
  public String toString() {
    return String.format("{state=%s,token=%s,productId=%s,orderId=%s,unionOrderId=%s}",
        getPayState(), getPayToken(),
        getServiceOrderId(), getPayOrderId(),
        getUnionOrderId());
  }
}
