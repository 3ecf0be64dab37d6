// Stand-in for the QuickSDK host: the adapter's extra functions.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter {
	boolean isFunctionSupported(int code);

	String callFunction(Activity activity, int code);
}
