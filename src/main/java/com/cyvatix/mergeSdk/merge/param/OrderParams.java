/*
 * Holds the fields of one game order, each preset to a default so no getter returns null unless a
 * setter stored null, and renders them as a flat JSON object through toString.
 * ServerApi.createOrder parses that string back into a JSONObject and adds a udid before sending
 * it, so toString is the order's wire format rather than a debug dump.
 */
package com.cyvatix.mergeSdk.merge.param;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParams {
    private int uid=1;
    private float money=1;               //金额（元）
    private int nums=1;              //购买数量
    /**
     * Starts at 0 and is changed only by setTotal; nothing here derives it from money and nums, so
     * a caller that wants money times nums in the order must set it.
     */
    private float total=0;            //总金额
    private String gameOrder="";        //游戏订单号
    private String productID="";        //游戏商品ID
    private String productName="";      //游戏商品名
    private String roleID="";           //角色ID
    private String roleName="";
    private String serverID="";        //服务器ID
    private String serverName="";        //游戏服务器
    private String extension="";         //订单扩展参数
    private String notifyUrl="";         //游戏通知地址
    /**
     * Kept as a string with default "1" and sent under the key isClientPay.
     */
    private String isClientPay ="1";

    private boolean suc=false;
    private String errorMsg="";

    public String getExtension() {
        return extension;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public String getIsClientPay() {
        return isClientPay;
    }

    public float getMoney() {
        return money;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getNums() {
        return nums;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public float getTotal() {
        return total;
    }

    public int getUid() {
        return uid;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
    }

    public void setIsClientPay(String isClientPay) {
        this.isClientPay = isClientPay;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }




    @Override
    public String toString() {
        // Keys are written one by one, so if a put fails the JSON returned holds only the keys
        // written before it.
        JSONObject j=new JSONObject();
        try {
            j.put("extension",this.extension);
            j.put("gameOrder",this.gameOrder);
            j.put("isClientPay",this.isClientPay);
            // The float is widened to double before it is stored, so a money of 0.1f is written as
            // 0.10000000149011612; a NaN or infinite value makes put throw, which leaves every
            // later key out.
            j.put("money",this.money);
            j.put("notifyUrl",this.notifyUrl);
            j.put("nums",this.nums);
            j.put("productID",this.productID);
            j.put("productName",this.productName);
            j.put("roleID",this.roleID);
            j.put("roleName",this.roleName);
            j.put("serverID",this.serverID);
            j.put("serverName",this.serverName);
            j.put("total",this.total);
            j.put("uid",this.uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // suc and errorMsg are never written, so they do not reach the server through createOrder.
        return j.toString();
    }
}
