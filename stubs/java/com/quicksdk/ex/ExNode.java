// Stand-in for the QuickSDK host: the step an error was reported from.
package com.quicksdk.ex;

public enum ExNode {
	INIT, LOGIN, LOGOUT, PAY, EXIT
}
