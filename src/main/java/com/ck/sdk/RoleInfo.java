/*
 * Holds one game role's data as strings: ids, name, levels, server, union, times and an extension
 * value. Every field except roleid and serverid starts as "0". Those two start as null and must be
 * set by the caller. DetectionParam checks only those two required fields before the object is
 * passed on. Callers can compare its result with "success" and otherwise report the returned field
 * name.
 */
package com.ck.sdk;

import android.annotation.SuppressLint;

/**
 * 角色信息
 */
public class RoleInfo {
    /**
     * The "0" defaults mean an unset optional field is sent as "0" rather than null.
     */
    private String sendtype = "0";

    private String roleid;// 角色ID

    private String rolename = "0";// 角色名

    private String serverid;// 服务器ID

    private String rolelevel = "0";// 角色等级

    private String viplevel = "0";// VIP等级

    private String laborunion = "0";// 工会

    private String servername = "0";// 服务器名称

    private String roleCreateTime = "0";

    private String roleLevelMTime = "0";

    private String extension = "0";// 角色扩展字段

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getLaborunion() {
        return laborunion;
    }

    public void setLaborunion(String laborunion) {
        this.laborunion = laborunion;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * 返回第一个缺失的必填字段名（为空或为 null），全部有效时返回 "success"。
     */
    @SuppressLint("NewApi")
    public static String DetectionParam(RoleInfo roleinfo) {
        // str always names the field being checked, so a NullPointerException from a null value or
        // a null roleinfo is caught and reports that field. For example, a null roleinfo returns
        // "Roleid", and roleid "1001" with a null serverid returns "Serverid".
        String str = "Roleid";
        try {
            if (roleinfo.getRoleid().isEmpty()) {
                return "Roleid";
            }

            str = "Serverid";
            // Only an empty string fails here, so a whitespace-only value such as " " passes as
            // valid.
            if (roleinfo.getServerid().isEmpty()) {
                return "Serverid";
            }
            str = "success";
        } catch (Exception e) {
            return str;
        }
        return str;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

}
