/*
 * Holds the player and role details handed to the customer-service plugin, and moves them between
 * launches and processes in two ways. saveToSharedPreferences and getFromSharedPreferences store
 * each field under its own key in the private "CustomServiceBean" preferences file. writeToParcel
 * and CREATOR carry the same fields through a Parcel. Both paths store mainColor as its ColorUtil
 * ordinal and isShowUploadPhoto as the string "1" or "0", so reordering the ColorUtil constants
 * changes which color older saved or parcelled data restores to.
 */
package com.qk.plugin.customservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.qk.plugin.customservice.utils.ColorUtil;

public class CustomServiceBean implements Parcelable {

	private String uid, username;

	private String roleBalance, roleId, roleName, rolePartyName, roleServerName, productCode;

	private String vipLevel;

	private ColorUtil mainColor;// 主色调

	private String xgPushToken;

	private boolean isShowUploadPhoto = true;

	/**
	 * Fills every field with guest defaults so a bean built without setters can still be saved and
	 * parcelled; launch and showCustomService also build one when they are given null.
	 * isShowUploadPhoto keeps its initializer value true.
	 */
	public CustomServiceBean() {
		uid = "1";
		username = "游客";
		roleBalance = "0";
		roleId = "1";
		roleName = "游客";
		rolePartyName = "default";
		roleServerName = "default";
		productCode = "";
		vipLevel = "0";
		mainColor = ColorUtil.DARK_BLUE;
		xgPushToken = "0";
	}

	/**
	 * 通过存储于本地的SP获取实例.
	 */
	public static CustomServiceBean getFromSharedPreferences(Context ctx) {
		SharedPreferences shared = ctx.getSharedPreferences("CustomServiceBean",
				Context.MODE_PRIVATE);
		// Starts from the constructor defaults, then overwrites every field. The fallback in each
		// getString is what a field becomes when nothing was saved, and some differ from the
		// constructor: roleName reads back as "default" rather than "游客", and isShowUploadPhoto as
		// false because its fallback "0" is not "1".
		CustomServiceBean bean = new CustomServiceBean();
		if (shared != null) {
			bean.setUid(shared.getString("uid", "1"));
			bean.setUsername(shared.getString("username", "游客"));
			bean.setRoleBalance(shared.getString("roleBalance", "0"));
			bean.setRoleId(shared.getString("roleId", "1"));
			bean.setRoleName(shared.getString("roleName", "default"));
			bean.setRolePartyName(shared.getString("rolePartyName", "default"));
			bean.setRoleServerName(shared.getString("roleServerName", "default"));
			bean.setProductCode(shared.getString("productCode", ""));
			bean.setVipLevel(shared.getString("vipLevel", "0"));
			// The stored int indexes ColorUtil.values(). With no saved value, ordinal 1 is used,
			// and a stored ordinal past the end of the array throws
			// ArrayIndexOutOfBoundsException.
			bean.setMainColor(ColorUtil.values()[shared.getInt("mainColor", 1)]);
			bean.setXgPushToken(shared.getString("xgPushToken", "0"));
			bean.setShowUploadPhoto("1".equals(shared.getString("isShowUploadPhoto", "0")));
		}
		return bean;
	}

	/**
	 * 保存到本地的SP.
	 */
	public static void saveToSharedPreferences(Context ctx, CustomServiceBean bean) {
		SharedPreferences shared = ctx.getSharedPreferences("CustomServiceBean",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("uid", bean.getUid());
		editor.putString("username", bean.getUsername());
		editor.putString("roleBalance", bean.getRoleBalance());
		editor.putString("roleId", bean.getRoleId());
		editor.putString("roleName", bean.getRoleName());
		editor.putString("rolePartyName", bean.getRolePartyName());
		editor.putString("roleServerName", bean.getRoleServerName());
		editor.putString("productCode", bean.getProductCode());
		editor.putString("vipLevel", bean.getVipLevel());
		// mainColor must not be null here, since its ordinal is taken. This is the counterpart of
		// the values() lookup in getFromSharedPreferences.
		editor.putInt("mainColor", bean.getMainColor().ordinal());
		editor.putString("xgPushToken", bean.getXgPushToken());
		editor.putString("isShowUploadPhoto", bean.isShowUploadPhoto() ? "1" : "0");
		// commit writes synchronously, so the values are stored before this method returns; its
		// boolean result is not checked.
		editor.commit();
	}

	@Override
	public int describeContents() {

		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	// 主色调
	public ColorUtil getMainColor() {
		return mainColor;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRolePartyName() {
		return rolePartyName;
	}

	public String getRoleServerName() {
		return roleServerName;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getXgPushToken() {
		return xgPushToken;
	}

	public boolean isShowUploadPhoto() {
		return isShowUploadPhoto;
	}

	public void setMainColor(ColorUtil mainColor) {
		this.mainColor = mainColor;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRolePartyName(String rolePartyName) {
		this.rolePartyName = rolePartyName;
	}

	public void setRoleServerName(String roleServerName) {
		this.roleServerName = roleServerName;
	}

	public void setShowUploadPhoto(boolean isShowUploadPhoto) {
		this.isShowUploadPhoto = isShowUploadPhoto;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setXgPushToken(String xgPushToken) {
		this.xgPushToken = xgPushToken;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in createFromParcel exactly, because a
		// Parcel carries no field names. Swapping two lines on one side would, for example, put
		// roleId into username.
		dest.writeString(uid);
		dest.writeString(username);
		dest.writeString(roleBalance);
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeString(rolePartyName);
		dest.writeString(roleServerName);
		dest.writeString(productCode);
		dest.writeString(vipLevel);
		// Written as an ordinal, so a null mainColor throws here.
		dest.writeInt(mainColor.ordinal());
		dest.writeString(xgPushToken);
		dest.writeString(isShowUploadPhoto ? "1" : "0");
	}

	/**
	 * Rebuilds a bean from a Parcel written by writeToParcel, starting from the constructor
	 * defaults; newArray lets the platform allocate typed arrays.
	 */
	public static Creator<CustomServiceBean> CREATOR = new Creator<CustomServiceBean>() {

		@Override
		public CustomServiceBean createFromParcel(Parcel source) {
			CustomServiceBean bean = new CustomServiceBean();
			bean.setUid(source.readString());
			bean.setUsername(source.readString());
			bean.setRoleBalance(source.readString());
			bean.setRoleId(source.readString());
			bean.setRoleName(source.readString());
			bean.setRolePartyName(source.readString());
			bean.setRoleServerName(source.readString());
			bean.setProductCode(source.readString());
			bean.setVipLevel(source.readString());
			// An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
			bean.setMainColor(ColorUtil.values()[source.readInt()]);
			bean.setXgPushToken(source.readString());
			// Any string other than "1", including null, gives false.
			bean.setShowUploadPhoto("1".equals(source.readString()));
			return bean;
		}

		@Override
		public CustomServiceBean[] newArray(int size) {
			return new CustomServiceBean[size];
		}
	};
}
