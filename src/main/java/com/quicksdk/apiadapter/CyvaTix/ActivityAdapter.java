/*
 * Relays Activity callbacks to the CyvaTixSDK singleton, logging each one under tag and catching
 * any exception so that it is logged instead of thrown to the caller. Static state is shared with
 * the other adapters: tag is built in onApplicationInit, and appContext, which getResId reads, is
 * set in onApplicationInit and onCreate and cleared in onDestroy. onResume forwards only when
 * UserAdapter holds user info for the activity, and onCreate forwards nothing to the SDK.
 */
package com.quicksdk.apiadapter.CyvaTix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvatix.mergeSdk.CyvaTixSDK;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * Activity相关的接口,如activity的生命周期,application的生命周期
 */
public class ActivityAdapter implements IActivityAdapter {

	public static ActivityAdapter getInstance(){
	    return ActivityAdapterHolder.instance;
	  }

	/**
	 * ExtendAdapter and PayAdapter copy this into their own field when they are constructed, so
	 * they hold the channel tag only if they are created after onApplicationInit.
	 */
	public static String tag = "";
	private static Context appContext;

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(tag, "onActivityResult");
		try {
			CyvaTixSDK.getInstance().wdonActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Log.e(tag,e.toString());
		}
	}

	@Override
	public void onApplicationInit(Context context) {
		appContext = context;
		// A configured channel name of abc gives the tag channel.abc.
		tag = "channel."+AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(tag, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(tag, "onCreate");
		// Keeps the activity's application context, not the activity itself.
		appContext = activity.getApplicationContext();
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(tag, "onDestroy");
		// After this, and until the next onCreate, getResId throws NullPointerException.
		appContext = null;
		try {
			CyvaTixSDK.getInstance().wdonDestroy();
		} catch (Exception e) {
			Log.e(tag,e.toString());
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(tag, "onNewIntent");
		try {
			CyvaTixSDK.getInstance().wdonNewIntent(intent);
		} catch (Exception e) {
			Log.e(tag,e.toString());
		}
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(tag, "onPause");
		try {
			CyvaTixSDK.getInstance().wdonPause();
		} catch (Exception e) {
			Log.e(tag,e.toString());
		}
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(tag, "onRestart");
		try {
			CyvaTixSDK.getInstance().wdonRestart();
		} catch (Exception e) {
			Log.e(tag,e.toString());
		}
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(tag, "onResume");
		try {
		      if (UserAdapter.getInstance().getUserInfo(activity) != null) {
		        CyvaTixSDK.getInstance().wdonResume();
		      }
		} catch (Exception e) {
			Log.e(tag,e.toString());
		}
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(tag, "onStart");
		try {
			CyvaTixSDK.getInstance().wdonStart();
		} catch (Exception e) {
			Log.e(tag,e.toString());
		}
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(tag, "onStop");
		try {
			CyvaTixSDK.getInstance().wdonStop();
		} catch (Exception e) {
			Log.e(tag,e.toString());
		}
	}

	/**
	 * Resolves a resource, for example getResId("icon", "drawable"), in the app's own package;
	 * Android returns 0 when no such resource exists.
	 */
	public static int getResId(String name,String typeName){
		return appContext.getResources().getIdentifier(name, typeName, appContext.getPackageName());
	}

}
