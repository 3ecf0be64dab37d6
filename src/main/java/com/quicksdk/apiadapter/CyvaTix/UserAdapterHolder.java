/*
 * Holds the shared UserAdapter returned by UserAdapter.getInstance.
 */
package com.quicksdk.apiadapter.CyvaTix;

class UserAdapterHolder {

	static UserAdapter instance = new UserAdapter();

	private UserAdapterHolder() {
	}
}
