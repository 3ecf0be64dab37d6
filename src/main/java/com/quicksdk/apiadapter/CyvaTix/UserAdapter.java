/*
 * Keeps the logged-in user for the CyvaTix adapter and turns QuickSDK login, logout and role
 * reports into channel SDK calls. login only starts the channel login. Its result arrives through
 * the listener set in SdkAdapter.init, which calls loginSuccessed or switchAccountSuccessed to
 * build userInfo and hand it to Connect with the matching notifier. userInfo stays null until then
 * and is cleared on logout. Role reports read userInfo and switchPending to choose a data type
 * before submitting UserExtraData.
 */
package com.quicksdk.apiadapter.CyvaTix;

import android.app.Activity;
import android.util.Log;

import com.cyvatix.mergeSdk.CyvaTixSDK;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

	private UserInfo userInfo = null;

	private String logTag = ActivityAdapter.tag;

	public static UserAdapter getInstance() {
		return UserAdapterHolder.instance;
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	/**
	 * True only for a non-empty string made entirely of digits: "1024" passes, while "", "12a" and
	 * "-5" fail. A null string throws inside the try and yields false.
	 */
	public boolean isNumeric(String str) {
		try {
			if (str.length() == 0) {
				return false;
			}
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i))) {
					return false;
				}
			}
			return true;
		} catch (Exception ex) {
			Log.e(logTag, ex.toString());
			return false;
		}
	}

	/**
	 * The login outcome arrives later through the SDK listener rather than from this call.
	 */
	@Override
	public void login(final Activity activity) {
		Log.d(logTag, "login");
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CyvaTixSDK.getInstance().wdLogin();
				}
			});

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	public void loginCanceled() {
		Log.d(logTag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void loginFailed(String content) {
		Log.e(logTag, "login failed content：" + content);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			if (content == null) {
				content = "";
			}
			QuickSDK.getInstance().getLoginNotifier().onFailed(content, "");
		}
	}

	public void loginFailed(Throwable t) {
		Log.e(logTag, "login failed");
		SdkAdapter.printThrowableInfo(t);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(t.getMessage(), "");
		}
	}

	
	/**
	 * Replaces any stored user with the new ID, name and token, then lets Connect verify it and
	 * report to the login notifier.
	 */
	public void loginSuccessed(Activity activity, String userID, String userName, String token) {
		Log.d(logTag, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(userID);// 用户ID
		userInfo.setUserName(userName);
		userInfo.setToken(token); // token
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
	}

	/**
	 * Calls wdonPause, then reports success. Clearing userInfo there makes the next login result
	 * count as a first login.
	 */
	@Override
	public void logout(Activity activity) {
		Log.d(logTag, "logout");
		try {
			CyvaTixSDK.getInstance().wdonPause();
			logoutSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutFailed(String content) {
		Log.e(logTag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			if (content == null) {
				content = "";
			}
			QuickSDK.getInstance().getLogoutNotifier().onFailed(content, "");
		}
	}

	public void logoutFailed(Throwable t) {
		Log.e(logTag, "logout failed");
		SdkAdapter.printThrowableInfo(t);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(t.getMessage(), "");
		}
	}

	public void logoutSuccessed() {
		Log.d(logTag, "logout successed");
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	/**
	 * Set true by SdkAdapter on every login result and cleared by the first non-create role report
	 * after it.
	 */
	public boolean switchPending = false;

	/**
	 * Type 2 on role creation, 3 for the first other report after a login result, 4 after that. A
	 * create does not clear the flag, so login, create, enter sends 2 then 3, and a second enter
	 * sends 4. Exceptions from submitData, such as one raised with no stored user, are only
	 * logged.
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRole, boolean isCreate) {
		Log.d(logTag, "setGameRoleInfo");
		try {
			if (isCreate) {
				submitData(gameRole, 2);// 创建角色

			} else {
				// first report after a login result
				if (switchPending) {
					switchPending = false;
					submitData(gameRole, 3);

				} else {
					submitData(gameRole, 4);

				}
			}
		} catch (Exception e) {
			Log.e(logTag, e.toString());
		}
	}

	/**
	 * Passes the role through CheckGameRoleInfo, then fills UserExtraData from it and from
	 * userInfo, so a user must already be stored.
	 */
	public void submitData(GameRoleInfo gameRole, int type) {

		CheckGameRoleInfo.setGameRoleInfo(gameRole);

		UserExtraData extraData = new UserExtraData();
		extraData.setDataType(type);
		extraData.setUserID(userInfo.getUID());// 用户ID
		extraData.setRoleID(CheckGameRoleInfo.getGameRoleID());// 角色ID

		extraData.setRoleName(CheckGameRoleInfo.getGameRoleName());// 角色名称

		extraData.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());// 角色等级

		String roleCtime = gameRole.getRoleCreateTime();

		// An all-digit creation time is sent as a long, and anything else falls back to the
		// current time in milliseconds. A digit string beyond long range throws
		// NumberFormatException.
		if (isNumeric(roleCtime)) {
			extraData.setRoleCTime(Long.valueOf(roleCtime));// 角色创建时间:long类型,毫秒
		} else {
			extraData.setRoleCTime(System.currentTimeMillis());// 角色创建时间:long类型,毫秒
		}

		extraData.setPayLevel(CheckGameRoleInfo.getVipLevel());// 角色vip等级

		// A non-numeric server ID is sent as 1, so "s7" becomes 1 while "7" stays 7.
		if (isNumeric(CheckGameRoleInfo.getServerID())) {
			extraData.setServerID(Integer.valueOf(CheckGameRoleInfo.getServerID()));// 服务器Id
		} else {
			extraData.setServerID(1);// 服务器Id
		}
		extraData.setServerName(CheckGameRoleInfo.getServerName());// 服务器名称
		extraData.setUserName(userInfo.getUserName());// 游戏用户名

		extraData.setExtension("");// 附加字段

		CyvaTixSDK.getInstance().wdSubmitExtraData(extraData);

	}

	public void switchAccountCanceled() {
		Log.d(logTag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void switchAccountFailed(String content) {
		Log.e(logTag, "switchAccount failed content：" + content);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			if (content == null) {
				content = "";
			}
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content, "");
		}
	}

	/**
	 * Works like loginSuccessed, but the verification result goes to the switch-account notifier.
	 */
	public void switchAccountSuccessed(Activity activity, String userID, String userName, String token) {
		Log.d(logTag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(userID);// 用户ID
		userInfo.setUserName(userName);
		userInfo.setToken(token); // token
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
	}

}
