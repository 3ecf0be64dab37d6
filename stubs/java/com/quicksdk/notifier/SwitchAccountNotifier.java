// Stand-in for the QuickSDK host: the game's listener for the account switch result.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);

	void onFailed(String code, String msg);

	void onCancel();
}
