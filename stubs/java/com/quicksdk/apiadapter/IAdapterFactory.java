// Stand-in for the QuickSDK host: what a channel adapter's factory hands the host.
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
	IActivityAdapter adtActivity();

	IExtendAdapter adtExtend();

	IPayAdapter adtPay();

	ISdkAdapter adtSdk();

	IUserAdapter adtUser();
}
