/*
 * Mutable order record: the game fills it through setters, the channel adapter reads it, and
 * ElvoViaTTPayManage stores part of it as JSON. productId, coinNum, roleLevel, vip and buyNum can
 * be set but have no getters here. They are also not among the fields ElvoViaTTPayManage saves, so
 * an order reloaded from storage has them at null or 0.
 */
package com.elvovia.rh.sdk.b;

/**
 * One pay order as the game fills it in (MainActivity.Pay) and the channel adapter reads it.
 */
public class ElvoViaPayParamsBean {
    private String productId;
    /**
     * Saved and restored as an int by ElvoViaTTPayManage; a missing stored price comes back as 0.
     */
    private int price;
    private String productName;
    private String productDesc;
    private int coinNum;
    /**
     * ElvoViaTTPayManage uses this as the order id whenever orderID is null.
     */
    private String extension;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    private int roleLevel;
    private String vip;
    /**
     * Sent as orderId to the pay-state check and used to match the kept order when it is removed.
     */
    private String orderID;
    private int buyNum;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
