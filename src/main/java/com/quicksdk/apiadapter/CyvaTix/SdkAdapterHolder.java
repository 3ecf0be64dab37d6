/*
 * Holds the shared SdkAdapter returned by SdkAdapter.getInstance.
 */
package com.quicksdk.apiadapter.CyvaTix;

class SdkAdapterHolder {

	static SdkAdapter instance = new SdkAdapter();

	private SdkAdapterHolder() {
	}
}
