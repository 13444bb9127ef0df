/*
 * Holds a role report that cannot change: the constructor fixes all four values and afterwards
 * they are only read. level and money are ints, so callers convert before building one.
 */
package com.velvaro.sys.sdk.bean;

/**
 * A role report for SCCApi.UPLOAD_ROLE.
 */
public class SCRoleInfo {
    private final String roleName;
    private final int level;
    private final String serverId;
    private final int money;

    public SCRoleInfo(String roleName, int level, String serverId, int money) {
        this.roleName = roleName;
        this.level = level;
        this.serverId = serverId;
        this.money = money;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getLevel() {
        return level;
    }

    public String getServerId() {
        return serverId;
    }

    public int getMoney() {
        return money;
    }
}
