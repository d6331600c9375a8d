/*
 * Collects the role report through setters. SuperSYSDK.submitExtraData reads these package-private
 * fields directly and copies them into a RoleInfo.
 */
package com.cydator.sdk;

/** The role data the game reports. */
public class UserExtraData {
    /**
     * dataType, serverID, moneyNum and both times are numbers that submitExtraData turns into
     * decimal text. Unset numbers therefore go out as "0".
     */
    int dataType;
    String roleID;
    String roleName;
    String roleLevel;
    int serverID;
    String serverName;
    int moneyNum;
    long roleCreateTime;
    long roleLevelUpTime;
    String vip;

    public void setDataType(int dataType) { this.dataType = dataType; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerID(int serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setRoleLevelUpTime(long roleLevelUpTime) { this.roleLevelUpTime = roleLevelUpTime; }
    public void setVip(String vip) { this.vip = vip; }
}
