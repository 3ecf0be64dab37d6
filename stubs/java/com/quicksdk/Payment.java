// Stand-in for the QuickSDK host: the game's pay call, forwarded to the channel adapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
	private static Payment instance;

	public static synchronized Payment getInstance() {
		if (instance == null) {
			instance = new Payment();
		}
		return instance;
	}

	/** The host's own order server is not rebuilt, so there is no channel order id: the adapter uses the game's. */
	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Sdk.factory(activity).adtPay().pay(activity, "", orderInfo.getCpOrderID(), orderInfo, roleInfo);
	}
}
