// Stand-in for the QuickSDK host: the game's notifiers and screen setting.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
	private static QuickSDK instance;
	private boolean isLandScape;
	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private SwitchAccountNotifier switchAccountNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;

	public static synchronized QuickSDK getInstance() {
		if (instance == null) {
			instance = new QuickSDK();
		}
		return instance;
	}

	public QuickSDK setIsLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
		return this;
	}

	public QuickSDK setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public QuickSDK setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
		switchAccountNotifier = notifier;
		return this;
	}

	public QuickSDK setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
		return this;
	}

	public QuickSDK setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public SwitchAccountNotifier getSwitchAccountNotifier() {
		return switchAccountNotifier;
	}

	public PayNotifier getPayNotifier() {
		return payNotifier;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}

	/** Whether the channel shows an exit dialog of its own. */
	public boolean isShowExitDialog() {
		return Sdk.factory(null).adtSdk().isShowExitDialog();
	}
}
