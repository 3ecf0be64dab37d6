// Stand-in for the QuickSDK host: the adapter's error reports, logged.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
	public static void reportError(Exception e, ExNode node) {
		Log.e("ExCollector", node + ": " + e);
	}
}
