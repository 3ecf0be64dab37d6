// Stand-in for the QuickSDK host: the app's config and the channel adapter's extra functions.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.utility.AppConfig;

public class Extend {
	private static Extend instance;

	public static synchronized Extend getInstance() {
		if (instance == null) {
			instance = new Extend();
		}
		return instance;
	}

	public int getChannelType() {
		return AppConfig.getInstance().getChannelType();
	}

	public String getExtrasConfig(String key) {
		return AppConfig.getInstance().getConfigValue(key);
	}

	public boolean isFunctionSupported(int code) {
		return Sdk.factory(null).adtExtend().isFunctionSupported(code);
	}

	public String callFunction(Activity activity, int code) {
		return Sdk.factory(activity).adtExtend().callFunction(activity, code);
	}
}
