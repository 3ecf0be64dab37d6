// Stand-in for the TalkingData ad tracking service (not rebuilt): it logs what it is given.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
	public static final String TAG = "TalkingDataAppCpa";

	public static void init(Context context, String appID, String channel) {
		Log.d(TAG, "init " + appID + " " + channel);
	}

	public static void onLogin(String userID) {
		Log.d(TAG, "onLogin " + userID);
	}

	public static void onRegister(String accountID) {
		Log.d(TAG, "onRegister " + accountID);
	}

	public static void onPay(String orderID, String account, int amount, String currency) {
		Log.d(TAG, "onPay " + orderID + " " + account + " " + amount + " " + currency);
	}

	public static void onCreateRole(String roleID) {
		Log.d(TAG, "onCreateRole " + roleID);
	}
}
