// Stand-in for the QuickSDK host: the game's listener for the login result.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onFailed(String code, String msg);

	void onCancel();
}
