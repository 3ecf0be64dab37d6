// Stand-in for the QuickSDK host: the game's listener for the init result.
package com.quicksdk.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String code, String msg);
}
