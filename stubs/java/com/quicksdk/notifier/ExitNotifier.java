// Stand-in for the QuickSDK host: the game's listener for the exit result.
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String code, String msg);
}
