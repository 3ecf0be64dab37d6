/*
 * Connects the CyvaTix channel SDK to QuickSDK's init and exit flows, and passes each channel SDK
 * callback it handles to the matching QuickSDK notifier or to PayAdapter or UserAdapter. init
 * registers one listener, then starts the channel SDK with app_id and app_key from AppConfig. That
 * listener later reports init success, login and account-switch results, payment results and exit,
 * mostly on the UI thread. Login results are stored in userId, handed to UserAdapter, and set
 * UserAdapter.switchPending. getInstance returns the shared instance kept in SdkAdapterHolder.
 */
package com.quicksdk.apiadapter.CyvaTix;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.CyvaTixSDK;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	static String logTag = ActivityAdapter.tag;

	public static SdkAdapter getInstance() {
		return SdkAdapterHolder.instance;
	}

	/**
	 * Logs the full stack trace, including any causes, between begin and end markers; the failure
	 * helpers here and in UserAdapter call it before notifying.
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(logTag, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		Log.e(logTag, sw.toString());
		Log.e(logTag, "====printThrowableInfo end====");
	}

	@Override
	public void checkUpdate(Activity activity) {
	}

	/**
	 * When the channel SDK has its own exit flow, exit is handed to it and success comes later
	 * through the listener's onExit; otherwise success is reported at once. Exceptions go to
	 * ExCollector and become an exit failure.
	 */
	@Override
	public void exit(Activity activity) {
		Log.d(logTag, "exit");
		try {
			if (CyvaTixSDK.getInstance().wdIsSupportExit()) {
				CyvaTixSDK.getInstance().wdExit();
			} else {
				exitSuccessed();
			}

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	/**
	 * Null content is sent as an empty string, and nothing is sent when no exit notifier is
	 * registered.
	 */
	public void exitFailed(String content) {
		Log.e(logTag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			if (content == null) {
				content = "";
			}
			QuickSDK.getInstance().getExitNotifier().onFailed(content, "");
		}
	}

	public void exitFailed(Throwable t) {
		Log.e(logTag, "exit failed");
		printThrowableInfo(t);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(t.getMessage(), "");
		}
	}

	public void exitSuccessed() {
		Log.d(logTag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	@Override
	public String getChannelSdkVersion() {
		return "2.1.0.0608";
	}

	@Override
	public String getSdkSubVersion() {
		return "9";
	}

	/**
	 * Set on a first login and on an account switch.
	 */
	public String userId;

	/**
	 * Parses userId as a decimal int, so a login result must come first; a null or non-numeric ID,
	 * or one beyond int range such as "3000000000", throws NumberFormatException.
	 */
	public int getUid() {
		return Integer.valueOf(userId);
	}

	@Override
	public void init(final Activity activity) {
		Log.d(logTag, "init");
		try {

			// The listener is set before the SDK is started, so its callbacks, onInit included,
			// find it in place.
			CyvaTixSDK.getInstance().wdSetSdkListener(
					new CyvaTixListener() {

						@Override
						public void onResult(final int code, final String msg) {
							Log.d(logTag, "code=" + code + ";message=" + msg);
							// Only codes -50, -30, -40 and -20 are acted on, and any other code is
							// only logged. -50 becomes a canceled payment on the UI thread. Each
							// of the other three becomes a login failure with the message
							// appended, also shown as a short toast.
							if (code == -50) {
								
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										PayAdapter.getInstance().payCanceled();
										
									}
								});
							} else if (code == -30) {
								UserAdapter.getInstance().loginFailed(
										"登录失败" + msg);
								Toast.makeText(activity, "登录失败" + msg,
										Toast.LENGTH_SHORT).show();
							} else if (code == -40) {
								UserAdapter.getInstance().loginFailed("未登录"
										+ msg);
								Toast.makeText(activity, "未登录" + msg,
										Toast.LENGTH_SHORT).show();
							} else if (code == -20) {
								UserAdapter.getInstance().loginFailed("注册失败"
										+ msg);
								Toast.makeText(activity, "注册失败" + msg,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onInit() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initSuccessed();
								}

							});

						}

						@Override
						public void onPayResult() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PayAdapter.getInstance().paySuccessed();
								}
							});
						}

						@Override
						public void onExit() {
							exitSuccessed();
						}

						@Override
						public void onLogout() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});

						}

						@Override
						public void onLoginResult(final SDKToken sdkToken) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Makes the next non-create role report after this result go
									// out with type 3 in UserAdapter.setGameRoleInfo.
									UserAdapter.getInstance().switchPending = true;

									// With no stored user this counts as a first login; otherwise
									// it is reported as an account switch. Both paths set userId
									// to the new ID.
									if (UserAdapter.getInstance().getUserInfo(
											activity) == null) {
										userId = sdkToken.getUserID();
										UserAdapter
												.getInstance()
												.loginSuccessed(
														activity,
														sdkToken.getUserID(),
														sdkToken.getUsername(),
														sdkToken.get6kToken());
									} else {
										userId = sdkToken.getUserID();
										UserAdapter.getInstance().switchAccountSuccessed(activity,
												sdkToken.getUserID(), sdkToken.getUsername(),
												sdkToken.get6kToken());
									}
									
								}

							});

						}

					});
			// A failure here or while registering the listener is reported to ExCollector and
			// becomes an init failure.
			CyvaTixSDK.getInstance().wdInital(activity, true, AppConfig.getInstance().
					getConfigValue("app_id"), AppConfig.getInstance().
					getConfigValue("app_key"));
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}

	}

	public void initFailed(String content) {
		Log.e(logTag, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			if (content == null) {
				content = "";
			}
			QuickSDK.getInstance().getInitNotifier().onFailed(content, "");
		}
	}

	public void initFailed(Throwable t) {
		Log.e(logTag, "init failed");
		printThrowableInfo(t);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(t.getMessage(), "");
		}
	}

	public void initSuccessed() {
		Log.d(logTag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	/**
	 * True only when exit follows the channel SDK branch in exit, so the dialog matches that flow.
	 */
	@Override
	public boolean isShowExitDialog() {
		return CyvaTixSDK.getInstance().wdIsSupportExit();
	}

}
