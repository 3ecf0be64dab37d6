// Stand-in for the QuickSDK host: the order the game pays for.
package com.quicksdk.entity;

public class OrderInfo {
	private String cpOrderID;
	private String goodsID;
	private String goodsName;
	private String goodsDesc;
	private String quantifier;
	private int count;
	private double price;
	private double amount;
	private String callbackUrl;
	private String extrasParams;

	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setQuantifier(String quantifier) {
		this.quantifier = quantifier;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}
}
