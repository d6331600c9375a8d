/*
 * Collects a purchase and its buyer's role through setters only. The fields are package-private
 * with no getters, so SuperSYSDK.pay reads them directly. Unset ints stay 0 and unset strings stay
 * null.
 */
package com.cydator.sdk;

/** One purchase as the game asks for it, with the role that buys it. */
public class PayParams {
    /**
     * buyNum, coinNum, price and roleLevel are ints that pay hands on as decimal text, e.g. price
     * 600 becomes "600".
     */
    int buyNum;
    int coinNum;
    int price;
    String productId;
    String productName;
    String productDesc;
    String roleId;
    String roleName;
    int roleLevel;
    String serverId;
    String serverName;
    String vip;
    String extension;

    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public void setPrice(int price) { this.price = price; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVip(String vip) { this.vip = vip; }
    public void setExtension(String extension) { this.extension = extension; }
}
