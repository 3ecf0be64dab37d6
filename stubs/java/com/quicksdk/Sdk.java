// Stand-in for the QuickSDK host: loads the channel adapter named in the app's config and forwards to it.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;

public class Sdk {
	private static Sdk instance;
	private static IAdapterFactory factory;

	public static synchronized Sdk getInstance() {
		if (instance == null) {
			instance = new Sdk();
		}
		return instance;
	}

	/**
	 * The adapter factory. On first use the config is read from the app's assets, the factory
	 * com.quicksdk.apiadapter.<quicksdk_channel_name>.AdapterFactory is loaded and the adapter's
	 * application init runs, so any call may come first.
	 */
	static synchronized IAdapterFactory factory(Context context) {
		if (factory == null) {
			if (context == null) {
				throw new IllegalStateException("the host has not started: call Sdk.onCreate or Sdk.init first");
			}
			AppConfig.getInstance().load(context);
			String name = "com.quicksdk.apiadapter." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name") + ".AdapterFactory";
			try {
				factory = (IAdapterFactory) Class.forName(name).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot load the channel adapter " + name, e);
			}
			factory.adtActivity().onApplicationInit(context.getApplicationContext());
		}
		return factory;
	}

	/**
	 * productCode and productKey are ignored in this stub, while QuickSDK's init uses them to
	 * identify the product.
	 */
	public void init(Activity activity, String productCode, String productKey) {
		factory(activity).adtSdk().init(activity);
	}

	public void onCreate(Activity activity) {
		factory(activity).adtActivity().onCreate(activity);
	}

	public void onStart(Activity activity) {
		factory(activity).adtActivity().onStart(activity);
	}

	public void onRestart(Activity activity) {
		factory(activity).adtActivity().onRestart(activity);
	}

	public void onResume(Activity activity) {
		factory(activity).adtActivity().onResume(activity);
	}

	public void onPause(Activity activity) {
		factory(activity).adtActivity().onPause(activity);
	}

	public void onStop(Activity activity) {
		factory(activity).adtActivity().onStop(activity);
	}

	public void onDestroy(Activity activity) {
		factory(activity).adtActivity().onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		factory(null).adtActivity().onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		factory(activity).adtActivity().onActivityResult(activity, requestCode, resultCode, data);
	}

	public void exit(Activity activity) {
		factory(activity).adtSdk().exit(activity);
	}
}
