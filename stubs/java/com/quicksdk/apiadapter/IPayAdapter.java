// Stand-in for the QuickSDK host: the adapter's pay calls.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
	void pay(Activity activity, String channelOrderID, String cpOrderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

	void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

	String getPayParams();
}
