// Stand-in for the QuickSDK host: the game's listener for the logout result.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String code, String msg);
}
