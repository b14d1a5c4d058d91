/*
 * Order data the game passes to pay. Every field is sent as a form value, and price goes through
 * String.valueOf.
 */
package com.c3733.sdk.params;

// 支付订单
public class PayParams {
  public String roleId;
  /**
   * A double, so 6 is sent as 6.0.
   */
  public double price;
  public String serverId;
  public String productName;
  public String productDesc;
  public String ext;
  public String orderId;

  public PayParams(String roleId, double price, String serverId, String productName, String productDesc,
      String ext, String orderId) {
    this.roleId = roleId;
    this.price = price;
    this.serverId = serverId;
    this.productName = productName;
    this.productDesc = productDesc;
    this.ext = ext;
    this.orderId = orderId;
  }
}
