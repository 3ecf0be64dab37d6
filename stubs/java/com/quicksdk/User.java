// Stand-in for the QuickSDK host: the game's user calls, forwarded to the channel adapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
	private static User instance;

	public static synchronized User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	public void login(Activity activity) {
		Sdk.factory(activity).adtUser().login(activity);
	}

	public void logout(Activity activity) {
		Sdk.factory(activity).adtUser().logout(activity);
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		Sdk.factory(activity).adtUser().setGameRoleInfo(activity, roleInfo, isCreate);
	}
}
