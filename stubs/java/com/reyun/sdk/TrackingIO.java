// Stand-in for the TrackingIO analytics service (not rebuilt): it logs what it is given.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class TrackingIO {
	public static final String TAG = "TrackingIO";

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelID) {
		Log.d(TAG, "init " + appKey + " " + channelID);
	}

	public static void setLoginSuccessBusiness(String accountID) {
		Log.d(TAG, "login " + accountID);
	}

	public static void setRegisterWithAccountID(String accountID) {
		Log.d(TAG, "register " + accountID);
	}

	public static void setPayment(String account, String orderID, String currency, int amount) {
		Log.d(TAG, "payment " + account + " " + orderID + " " + currency + " " + amount);
	}
}
