// Stand-in for the aggregation host's order (not the real host framework): what the game pays for.
package com.bzsuper.sdk;

public class PayParams {

  private final String roleId;
  private final int price;
  private final String serverId;
  private final String productName;
  private final String productDesc;
  private final String orderID;

  public PayParams(String roleId, int price, String serverId, String productName, String productDesc,
      String orderID) {
    this.roleId = roleId;
    this.price = price;
    this.serverId = serverId;
    this.productName = productName;
    this.productDesc = productDesc;
    this.orderID = orderID;
  }

  public String getRoleId() {
    return roleId;
  }

  public int getPrice() {
    return price;
  }

  public String getServerId() {
    return serverId;
  }

  public String getProductName() {
    return productName;
  }

  public String getProductDesc() {
    return productDesc;
  }

  public String getOrderID() {
    return orderID;
  }
}
