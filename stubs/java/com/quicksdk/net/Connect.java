// Stand-in for the QuickSDK host: its sign-in check, which hands the user on to the game's notifier.
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class Connect {
	private static Connect instance;

	public static synchronized Connect getInstance() {
		if (instance == null) {
			instance = new Connect();
		}
		return instance;
	}

	public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
		if (notifier != null) {
			notifier.onSuccess(userInfo);
		}
	}

	public void login(Activity activity, UserInfo userInfo, SwitchAccountNotifier notifier) {
		if (notifier != null) {
			notifier.onSuccess(userInfo);
		}
	}
}
