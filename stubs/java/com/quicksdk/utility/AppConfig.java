// Stand-in for the QuickSDK host: its config, read from the file the app ships (assets/quicksdk.properties).
package com.quicksdk.utility;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AppConfig {
	private static AppConfig instance;
	private final Properties config = new Properties();

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** Reads the app's config; the host does this once, before the adapter is loaded. */
	public void load(Context context) {
		try {
			InputStream in = context.getAssets().open("quicksdk.properties");
			try {
				config.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("quicksdk.properties missing from the app's assets", e);
		}
	}

	/** The value for the key, or null when the config has none. */
	public String getConfigValue(String key) {
		return config.getProperty(key);
	}

	public int getChannelType() {
		return Integer.parseInt(getConfigValue("channel_type"));
	}

	public String getProductCode() {
		return getConfigValue("product_code");
	}
}
