// Stand-in for the QuickSDK host: the game's listener for the pay result.
package com.quicksdk.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onFailed(String cpOrderID, String code, String msg);

	void onCancel(String cpOrderID);
}
