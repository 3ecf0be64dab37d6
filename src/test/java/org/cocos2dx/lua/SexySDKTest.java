/*
 * Makes SexySDK's calls as Lua makes them against one AppActivity, started by the first @Before
 * and kept in the static controller; every test then registers Lua callback 7 again. received()
 * counts how often a message has reached Lua and waitLua waits for a count, so tests can wait for
 * the second login_success as well as the first. Sign-in state and the running app carry over from
 * test to test, so names fix the order, and test10 destroys the activity and starts a new one.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.cyvatix.mergeSdk.merge.absSDK;
import com.cyvatix.sdk.CyvaTixChannelSDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.CyvaTix.ActivityAdapter;
import com.quicksdk.apiadapter.CyvaTix.PayAdapter;
import com.quicksdk.apiadapter.CyvaTix.SdkAdapter;
import com.quicksdk.apiadapter.CyvaTix.UserAdapter;
import com.quicksdk.notifier.ExitNotifier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * SexySDK's calls as Lua makes them, through the QuickSDK host and the CyvaTix adapter down to the
 * channel stand-in and the merge server stand-in, then the adapter's rules. The SDK layer is
 * static, so the tests share one running app; test10 destroys it and so sorts last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SexySDKTest {
	private static final String CHANNEL = "channel.CyvaTix";
	private static ActivityController<AppActivity> app;

	@Before
	public void start() throws Exception {
		if (app == null) {
			app = TestHost.startApp();
		}
		// Registered before every test so results keep reaching the recording Lua bridge.
		SexySDK.setNotifyCallBack(7);
	}

	private static int received(String msg) {
		return Collections.frequency(TestHost.luaReceived(), msg);
	}

	private static void waitLua(final String msg, final int times) throws Exception {
		TestHost.waitFor(() -> received(msg) >= times);
	}

	private static void signIn() throws Exception {
		// Signs in only when not signed in, then waits for one more login_success than Lua has
		// already had.
		if (!SexySDK.is_login()) {
			SexySDK.login();
			waitLua("login_success", received("login_success") + 1);
		}
	}

	@Test
	public void test01InitReachesTheInitNotifierAndAFailureReachesOnFailed() {
		assertTrue(TestHost.logged("Quick SDK Message", "初始化成功"));
		// initFailed reports its exception's message after the "初始化失败:" prefix.
		SdkAdapter.getInstance().initFailed(new IllegalStateException("no network"));
		assertTrue(TestHost.logged("Quick SDK Message", "初始化失败:no network"));
	}

	@Test
	public void test02LoginFailureCodesReachLuaAndOtherCodesDoNot() throws Exception {
		// Each code shows a toast of its prefix followed by the message; of the four codes,
		// exactly three reach Lua as login_failed, and nothing else does.
		absSDK.getInstance().onResult(-30, "x");
		assertEquals("登录失败x", ShadowToast.getTextOfLatestToast());
		absSDK.getInstance().onResult(-40, "x");
		assertEquals("未登录x", ShadowToast.getTextOfLatestToast());
		absSDK.getInstance().onResult(-20, "x");
		assertEquals("注册失败x", ShadowToast.getTextOfLatestToast());
		absSDK.getInstance().onResult(-60, "x");
		waitLua("login_failed", 3);
		assertEquals(3, TestHost.luaReceived().size());
	}

	@Test
	public void test02LoginGivesTheMergeUserAndASecondLoginSwitches() throws Exception {
		// Logs out first, so the login below is a first login and not a switch.
		if (SexySDK.is_login()) {
			SexySDK.logout();
			waitLua("logout_success", 1);
		}
		SexySDK.login();
		waitLua("login_success", 1);
		String uid = SexySDK.getUserID();
		// The merge server's user ids here are five digits starting with 1.
		assertTrue(uid.matches("1\\d{4}"));
		assertEquals("u" + uid, SexySDK.get_user_name());
		assertTrue(SexySDK.is_login());
		String url = SexySDK.getLoginUrlString("1");
		// The login URL carries the uid and a 32-character lowercase hex token.
		assertTrue(url, url.matches("/login_quick_ard\\?uid=" + uid + "&token=[0-9a-f]{32}"));
		assertTrue(TestHost.logged(CHANNEL, "login successed"));
		assertTrue(TestHost.logged(CHANNEL, "callFunction"));

		// A login while signed in is handled as a switch: same uid, but a new token, so the URL
		// changes.
		SexySDK.login();
		waitLua("login_success", 2);
		assertTrue(TestHost.logged(CHANNEL, "switchAccount successed"));
		assertEquals(uid, SexySDK.getUserID());
		assertFalse(url.equals(SexySDK.getLoginUrlString("1")));
	}

	@Test
	public void test03LogoutClearsTheUserAndTheNextLoginIsAFirstLogin() throws Exception {
		signIn();
		SexySDK.logout();
		waitLua("logout_success", 1);
		assertEquals("", SexySDK.get_user_name());
		assertEquals("", SexySDK.getUserID());
		assertFalse(SexySDK.is_login());
		// After logout the adapter holds no user info.
		assertNull(UserAdapter.getInstance().getUserInfo(null));

		SexySDK.login();
		waitLua("login_success", 1);
		assertTrue(TestHost.logged(CHANNEL, "login successed"));
		// After logout the next login goes through the first-login path only.
		assertFalse(TestHost.logged(CHANNEL, "switchAccount"));
	}

	@Test
	public void test04PurchaseUnpaidPaidAndFailed() throws Exception {
		signIn();
		// a host pay call with no order, the first of the session, fails
		PayAdapter.getInstance().pay(app.get(), "", "", null, null);
		waitLua("pay_failed", 1);

		// a level and a goods id that are not all digits are sent as 1
		SexySDK.uploadUerData("龙城", "12", "hero", "r1", "lv30", "2", "100", "guild", false);
		SexySDK.purchase_item("cp-1", "Gem", "个", "gems", 5, 6f, 30f, "gem7", "", "ext");
		waitLua("pay_cancelled", 1);
		// The channel logs the total price, 30.0, for the order; with billing unpaid the purchase
		// reaches Lua as pay_cancelled.
		assertTrue(TestHost.logged(CyvaTixChannelSDK.TAG, "pay 30.0 for cp-1, paid false"));

		// The channel singleton is shared, so the paid flag is reset in finally.
		CyvaTixChannelSDK.getInstance().setBillingPaid(true);
		try {
			SexySDK.purchase_item("cp-2", "Gem", "个", "gems", 1, 6f, 6f, "7", "", "ext");
			waitLua("pay_success", 1);
		} finally {
			CyvaTixChannelSDK.getInstance().setBillingPaid(false);
		}

		// a level beyond int range fails while the params are built
		SexySDK.uploadUerData("龙城", "12", "hero", "r1", "99999999999", "2", "100", "guild", false);
		SexySDK.purchase_item("cp-3", "Gem", "个", "gems", 1, 6f, 6f, "7", "", "ext");
		waitLua("pay_failed", 2);
		// The failed build means the channel was never asked to pay for cp-3.
		assertFalse(TestHost.logged(CyvaTixChannelSDK.TAG, "for cp-3"));
	}

	@Test
	public void test05RoleDataTypesAndFallbacks() throws Exception {
		SexySDK.login();
		waitLua("login_success", 1);
		final List<JSONObject> roles = TestHost.server().merge.roles;
		final int before = roles.size();
		long start = System.currentTimeMillis();
		// one report a frame: each is read from SexySDK's shared role when its message runs
		SexySDK.uploadUerDataEx("龙城", "12", "hero", "r1", "30", "2", "100", "guild", true, "1700000000000");
		// Idling between calls lets each queued report read the role before the next call
		// overwrites it.
		shadowOf(Looper.getMainLooper()).idle();
		SexySDK.uploadUerData("龙城", "s12", "hero", "r1", "31", "2", "100", "guild", false);
		shadowOf(Looper.getMainLooper()).idle();
		SexySDK.uploadUerDataEx("龙城", "12", "hero", "r1", "32", "2", "100", "guild", false, "today");
		TestHost.waitFor(() -> roles.size() >= before + 3);

		JSONObject created = roles.get(before);
		// The Ex call with true reports dataType 2 and keeps the given creation time.
		assertEquals(2, created.getInt("dataType"));
		assertEquals(12, created.getInt("serverID"));
		assertEquals("龙城", created.getString("serverName"));
		assertEquals("r1", created.getString("roleID"));
		assertEquals("hero", created.getString("roleName"));
		assertEquals(SexySDK.getUserID(), created.getString("userID"));
		assertEquals(1700000000000L, created.getLong("roleCTime"));
		assertTrue(TestHost.logged(CyvaTixChannelSDK.TAG, "enterGame r1 hero on 12"));

		JSONObject first = roles.get(before + 1);
		// The plain call gives dataType 3; its server id "s12" is not numeric, so 1 is sent, and
		// the creation time is a fixed value.
		assertEquals(3, first.getInt("dataType"));
		assertEquals(1, first.getInt("serverID"));
		assertEquals(1473141432L, first.getLong("roleCTime"));

		JSONObject later = roles.get(before + 2);
		// The Ex call with false gives dataType 4; "today" is not a number, so the current time is
		// sent.
		assertEquals(4, later.getInt("dataType"));
		assertTrue(later.getLong("roleCTime") >= start);
	}

	@Test
	public void test06BackKeyShowsTheConfirmDialogWhosePositiveButtonExits() throws Exception {
		// The back key opens a confirm dialog that cannot be cancelled, with an OK and a cancel
		// button.
		app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("确定退出游戏?", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

		// SexySDK's exit notifier ends the JVM: a recording one takes its place here
		final boolean[] exited = {false};
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			public void onSuccess() {
				exited[0] = true;
			}

			public void onFailed(String code, String msg) {
			}
		});
		// The positive button must go through QuickSDK's exit notifier.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exited[0]);
	}

	@Test
	public void test07NoUserCenterAndTheConfigTheAppShips() {
		// The adapter reports no user center, so opening it never reaches the channel's
		// callFunction.
		assertFalse(SexySDK.uerCenterSupported());
		SexySDK.open_user_center();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TestHost.logged(CHANNEL, "callFunction"));
		// Platform, channel name and product_code come from the config the app ships; an unknown
		// key gives an empty string.
		assertEquals(1088, SexySDK.get_platform());
		assertEquals("1088", SexySDK.getPackageChannelName());
		assertEquals("20190601", SexySDK.getConfigData("product_code"));
		assertEquals("", SexySDK.getConfigData("no_such_key"));
	}

	@Test
	public void test08ANewLuaCallbackReleasesTheOldOneAndGetsTheResults() throws Exception {
		// Registering 9 releases 5, and later results go only to 9.
		SexySDK.setNotifyCallBack(5);
		SexySDK.setNotifyCallBack(9);
		SexySDK.logout();
		TestHost.waitFor(() -> TestHost.logged(Cocos2dxLuaJavaBridge.TAG, "call 9 logout_success"));
		assertTrue(TestHost.logged(Cocos2dxLuaJavaBridge.TAG, "release 5"));
		assertFalse(TestHost.logged(Cocos2dxLuaJavaBridge.TAG, "call 5"));
	}

	@Test
	public void test09StatisticsReachTalkingDataAndTrackingIO() {
		SexySDK.initTalkingData("td-app");
		SexySDK.initTrackingIO("tio-app");
		SexySDK.statisticsLogin("u1");
		SexySDK.statisticsRegist("a1");
		SexySDK.statisticsRechange("o1", "acc1", 6);
		SexySDK.statisticsCreatRole("r1");
		// Each statistics call must appear in its library's log, with the platform 1088 on init
		// and the CNY currency on payment.
		for (String text : new String[] {"init td-app 1088", "onLogin u1", "onRegister a1", "onPay o1 acc1 6 CNY", "onCreateRole r1"}) {
			assertTrue(text, TestHost.logged("TalkingDataAppCpa", text));
		}
		for (String text : new String[] {"init tio-app 1088", "login u1", "register a1", "payment acc1 o1 CNY 6"}) {
			assertTrue(text, TestHost.logged("TrackingIO", text));
		}
	}

	@Test
	public void test10LifecycleReachesTheAdapterAndTheChannel() throws Exception {
		signIn();
		// Runs the activity through a full cycle and a new intent, so every callback reaches the
		// adapter and the channel.
		app.pause().stop().restart().resume().newIntent(new Intent());
		app.get().onActivityResult(1, Activity.RESULT_OK, null);
		app.pause().stop().destroy();
		for (String name : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onActivityResult", "onDestroy"}) {
			assertTrue(name, TestHost.logged(CHANNEL, name));
		}
		for (String name : new String[] {"onActivityPause", "onActivityResume", "onActivityDestroy"}) {
			assertTrue(name, TestHost.logged(CyvaTixChannelSDK.TAG, name));
		}

		// the activity made anew (as on rotation) finds the app's resources through the adapter
		AppActivity again = TestHost.startApp().get();
		assertEquals(again.getResources().getIdentifier("app_name", "string", again.getPackageName()),
				ActivityAdapter.getResId("app_name", "string"));
	}
}
