/*
 * Role and server details the game reports for the current player, passed to submitExtraData
 * calls. Fields are filled one by one through setters; strings start empty and numbers start at
 * zero. toString writes all eleven fields into one JSON object. It is the only way the dataType,
 * userID, userName and roleCTime values are read back out.
 */
package com.cyvatix.mergeSdk.merge.param;

import org.json.JSONException;
import org.json.JSONObject;

public class UserExtraData {
    private int dataType;                  //数据类型
    private String userID = "";            //用户ID
    private String userName = "";          //游戏用户名
    private String roleID = "";            //角色ID
    private String roleName = "";          //角色名称
    private String roleLevel = "";         //角色等级
    private long roleCTime;                //角色创建时间（毫秒）
    private String payLevel = "";          //vip等级
    /**
     * Stored as an int, so it appears in the JSON as a number, while roleLevel and payLevel appear
     * as text.
     */
    private int serverID;                  //服务器ID
    private String serverName = "";        //服务器名称
    private String extension = "";         //扩展

    public String getExtension() {
        return extension;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Passing null to any string setter replaces the empty default. org.json's put removes the key
     * for a null value, so that field is then absent from the toString output.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        JSONObject j = new JSONObject();
        try {
            j.put("dataType", this.dataType);
            j.put("userID", this.userID);
            j.put("userName", this.userName);
            j.put("roleID", this.roleID);
            j.put("roleName", this.roleName);
            j.put("roleLevel", this.roleLevel);
            j.put("roleCTime", this.roleCTime);
            j.put("payLevel", this.payLevel);
            j.put("serverID", this.serverID);
            j.put("serverName", this.serverName);
            j.put("extension", this.extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }
}
