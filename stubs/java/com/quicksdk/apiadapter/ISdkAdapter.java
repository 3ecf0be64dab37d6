// Stand-in for the QuickSDK host: the adapter's init, exit and version calls.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
	void init(Activity activity);

	void checkUpdate(Activity activity);

	void exit(Activity activity);

	boolean isShowExitDialog();

	String getChannelSdkVersion();

	String getSdkSubVersion();
}
