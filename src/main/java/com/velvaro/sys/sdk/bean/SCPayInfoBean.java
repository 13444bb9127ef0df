/*
 * Holds the order the game asks for, as mutable strings that all start null. No setter checks,
 * trims or converts its value, so money and the IDs carry whatever format the caller gives. The
 * empty fields are sent as they are.
 */
package com.velvaro.sys.sdk.bean;

/**
 * The order the game asks for; ElvoViaCenterSDK.doPay sends each field to SCCApi.CREATE_ORDER
 * under the same name.
 */
public class SCPayInfoBean {
    /**
     * money is a string, so any unit or decimal format is left to the caller; nothing here parses
     * it.
     */
    private String money;
    private String productName;
    private String productDesc;
    private String cpOrderID;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String extension;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
