// Stand-in for the QuickSDK host: the adapter's user calls.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
	void login(Activity activity);

	void logout(Activity activity);

	UserInfo getUserInfo(Activity activity);

	void setGameRoleInfo(Activity activity, GameRoleInfo gameRole, boolean isCreate);
}
