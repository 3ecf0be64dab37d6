/*
 * Holds the details of one purchase: product, price and quantities, server and role, VIP level,
 * order ID and callback address. Every field is preset to a non-null default, and toString renders
 * the fields as a flat JSON object. Numeric fields default to 1 and strings to empty, so an unset
 * value still appears in the JSON as 1 or "" instead of being left out. The getters and setters
 * store and return values as given, with no range checks.
 */
package com.cyvatix.mergeSdk.merge.param;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {
    private String productID = "";           //商品ID
    private String productName = "";              //商品名称
    private String productDesc = "";             //商品描述
    /**
     * Stored as a float; toString widens it to double, so a price of 6.6f appears in the JSON as
     * 6.599999904632568.
     */
    private float price = 1;                      //商品价格
    /**
     * Neither ratio nor coinNum is computed from price here; each keeps its default of 1 until its
     * setter is called.
     */
    private int ratio = 1;                         //充值比例
    private int buyNum = 1;                        //购买数量
    private int coinNum = 1;                       //游戏币数量
    private String serverID = "";                     //服务器ID
    private String serverName = "";                   //服务器名称
    private String roleID = "";                       //角色ID
    private String roleName = "";                     //角色名称
    /**
     * An int, so it is written to JSON as a number, while vip is a string and is written as text.
     */
    private int roleLevel = 1;                     //角色等级
    private String payNotifyUrl = "";                 //支付回调地址
    private String vip = "";                         //vip等级
    private String orderID = "";                     //订单ID
    private String extension = "";                   //扩展

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public float getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public String getRoleID() {
        return roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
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

    public String getVip() {
        return vip;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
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

    public void setVip(String vip) {
        this.vip = vip;
    }




    @Override
    public String toString() {
        // Keys are put in a fixed order; a JSONException from any put is printed and swallowed,
        // and the JSON built up to that point is still returned, so the failed field and every one
        // after it are missing from the result.
        JSONObject j=new JSONObject();
        try {
            j.put("orderID",this.orderID);
            j.put("productID",this.productID);
            j.put("productName",this.productName);
            j.put("productDesc",this.productDesc);
            j.put("serverID",this.serverID);
            j.put("serverName",this.serverName);
            j.put("roleID",this.roleID);
            j.put("roleName",this.roleName);
            j.put("roleLevel",this.roleLevel);
            // Android's JSONObject rejects NaN and infinite doubles, so a price set to either
            // stops the output here and drops ratio through extension.
            j.put("price",this.price);
            j.put("ratio",this.ratio);
            j.put("buyNum",this.buyNum);
            j.put("coinNum",this.coinNum);
            j.put("vip",this.vip);
            j.put("payNotifyUrl",this.payNotifyUrl);
            j.put("extension",this.extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }
}
