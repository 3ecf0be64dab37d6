/*
 * Bridges a Cocos2d-x Lua game to the QuickSDK channel SDK, its customer-service plugin and the
 * TalkingData, TrackingIO and GDT trackers, all through static state. onCreate must run first: it
 * stores the activity, registers every QuickSDK notifier and builds the handler. Public calls such
 * as login, logout, purchase_item and uploadUerData only post a message, and SDKHandler later runs
 * the matching SDK call on the handler's thread. Notifier callbacks update the cached user fields
 * and report results to the single registered Lua function as short strings such as
 * "login_success" or "pay_failed".
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.utils.ColorUtil;
import com.qq.e.track.GDTTracker;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.reyun.sdk.TrackingIO;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SexySDK {
	/**
	 * Set by onCreate; every SDK, dialog and plugin call below uses this activity, so they all
	 * need onCreate to have run.
	 */
	protected static Activity s_mainActivity = null;
	/**
	 * Stays null until onCreate, so any method that posts a message before then throws a
	 * NullPointerException.
	 */
	protected static SDKHandler s_handler = null;
	/**
	 * Filled by onLoginSuccess and reset to "" by onLoginOutSuccess, as are s_token and s_userID.
	 */
	protected static String s_uerName = "";
	protected static String s_token = "";
	protected static String s_userID = "";
	/**
	 * Lua function handle from setNotifyCallBack; -1 means none is registered, and callLuaCBFun
	 * then drops the message.
	 */
	protected static int s_luaCallbackFun = -1;
	/**
	 * One shared role record: uploadUerDataEx overwrites it, and payments and the customer-service
	 * bean read whatever it holds at that moment.
	 */
	protected static GameRoleInfo s_roleInfo = new GameRoleInfo();
	protected static boolean s_bInit = false;
	protected static String s_productKey = "YOUR_PRODUCT_KEY";
	protected static String s_productCode = "YOUR_PRODUCT_CODE";
	/**
	 * Set by setContext; the three tracker init methods and GDT pay logging need it.
	 */
	protected static Context s_context = null;
	protected static String s_tdAppID = "";
	protected static boolean s_tdInited = false;
	protected static String s_tioAppID = "";
	protected static boolean s_tioInited = false;
	protected static boolean s_gdtInited = false;

	public static void setContext(Context context){
		s_context = context;
	}

	/**
	 * Does nothing when there is no context or the app ID is empty, so s_tdInited stays false and
	 * the TalkingData statistics calls are skipped.
	 */
	public static void initTalkingData(String appID) {
		if(s_context == null || "".equals(appID)) {
			return;
		}
		s_tdAppID = appID;
		s_tdInited = true;
    	TalkingDataAppCpa.init(s_context, s_tdAppID, getPackageChannelName());
	}

	/**
	 * Same guard as initTalkingData; on success it sets s_tioInited, which enables the TrackingIO
	 * statistics calls.
	 */
	public static void initTrackingIO(String appID) {
		if(s_context == null || "".equals(appID)) {
			return;
		}
		s_tioAppID = appID;
		s_tioInited = true;
		TrackingIO.initWithKeyAndChannelId(s_context, s_tioAppID,getPackageChannelName());
	}

	/**
	 * GDT needs only the context; it initialises and reports the app activation right away.
	 */
	public static void initGDTTrack() {
		if(s_context == null) {
			return;
		}
		s_gdtInited = true;
		GDTTracker.init(s_context, "UNIONANDROID");
    	GDTTracker.activateApp(s_context);
	}

	/**
	 * Created with no looper argument, so it is bound to the looper of whichever thread calls
	 * onCreate, and all SDK calls routed through it run there.
	 */
	static class SDKHandler extends Handler {
		public static final int SDK_INIT = 1;
		public static final int SDK_LOGIN = 2;
		public static final int SDK_LOGOUT = 3;
		public static final int SDK_PAY = 4;
		public static final int SDK_USERCENTER = 5;
		public static final int SDK_UPLOADUSERINFO = 6;
		public SDKHandler(){
			super();
		}
		public void handleMessage(Message msg){
			switch (msg.what) {
		      case SDK_INIT:
		    	SexySDK.onInit();
		        break;
		      case SDK_LOGIN:
		    	SexySDK.onLogin();
		        break;
		      case SDK_LOGOUT:
		        SexySDK.onLogout();
		        break;
		      case SDK_USERCENTER:
		    	SexySDK.openUserCenter();
				break;
		      case SDK_UPLOADUSERINFO:
		    	// obj holds the boxed create flag that uploadUerDataEx stored; unboxing it yields
		    	// that flag.
		    	SexySDK.doUploadRoleInfo((boolean)msg.obj);
		        break;
		      case SDK_PAY:
			    	SexySDK.onPay((OrderInfo)msg.obj);
			        break;
			  default:
					break;
			 }
		}
	}
	
	private static void logMsg(String msg){ 
         Log.d("Quick SDK Message", msg); 
	}
	
	/**
	 * Runs the Lua function on the GL thread, because Lua state must not be touched from the
	 * Android thread that delivers SDK callbacks.
	 */
	public static void callLuaCBFun(final String msg) {
		if(s_luaCallbackFun != -1){
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// Retaining before the call and releasing after keeps the handle's reference
					// count unchanged, so the handle stays valid for later messages.
					Cocos2dxLuaJavaBridge.retainLuaFunction(s_luaCallbackFun);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_luaCallbackFun,msg);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_luaCallbackFun);
				}});
		}
	}
	
	public static void openURL(String url){
		
	}
	
	public static void pausedGame(){
		
	}

	/**
	 * Releases the previous handle before storing the new one, so each registered function holds
	 * at most one bridge reference.
	 */
	public static void setNotifyCallBack(int luaCBID){
		if(s_luaCallbackFun != -1){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_luaCallbackFun);
		}
		s_luaCallbackFun = luaCBID;
	}
	
	/**
	 * Registers the init, login, logout, account-switch, pay and exit notifiers on the QuickSDK
	 * singleton, then starts the SDK with the product code and key.
	 */
	protected static void init(){
		QuickSDK.getInstance().setIsLandScape(true).setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				// 初始化成功
				logMsg("初始化成功"); 
			}

			@Override
	    	public void onFailed(String code, String msg) {
				// 初始化失败
				logMsg("初始化失败:" + code); 
			}
	    }).setLoginNotifier(new LoginNotifier() {//登录回调
			@Override
			public void onSuccess(UserInfo userInfo) {
		    	// 登录成功
               onLoginSuccess(userInfo);
			}

			@Override
			public void onFailed(String code, String msg) {
				// 登录失败
				callLuaCBFun("login_failed");
				logMsg("登陆失败:" + code); 
			}

			@Override
			public void onCancel() {
				// 取消登陆
				callLuaCBFun("login_failed");
				logMsg("取消登陆"); 
			}
	    }).setLogoutNotifier(new LogoutNotifier() {//登出回调
			@Override
			public void onSuccess() {
			    onLoginOutSuccess();
			}

			@Override
			public void onFailed(String code, String msg) {
				logMsg("退出登陆失败:" + code); 
			}
	    }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// 切换账号成功
			    onLoginSuccess(userInfo);
			}

			@Override
			public void onFailed(String code, String msg) {
			}

			@Override
			public void onCancel() {
			}
	    }).setPayNotifier(new PayNotifier() {//支付回调
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				// 支付成功
				callLuaCBFun("pay_success");
				logMsg("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID); 
			}

			@Override
			public void onFailed(String cpOrderID, String code, String msg) {
				// 支付失败
				callLuaCBFun("pay_failed");
				logMsg("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + code); 
			}

			@Override
			public void onCancel(String cpOrderID) {
				// 支付取消
				callLuaCBFun("pay_cancelled");
				logMsg("支付取消，cpOrderID:" + cpOrderID); 
			}
	    }).setExitNotifier(new ExitNotifier() {//退出回调
			@Override
			public void onSuccess() {
				// 退出游戏成功
			    s_mainActivity.finish();
			    System.exit(0);
			}

			@Override
			public void onFailed(String code, String msg) {
				// 退出游戏失败
				logMsg("退出失败："+code);
			}
	    });
	    Sdk.getInstance().init(s_mainActivity, s_productCode, s_productKey);
	}
	
	/**
	 * Posts SDK_INIT; SDKHandler maps it to onInit, which is empty, because the real
	 * initialisation already ran in onCreate.
	 */
	public static void initSDK(){
		Message msg = new Message();
		msg.what = SDKHandler.SDK_INIT;
		s_handler.sendMessage(msg);
	}
	
	public static int get_platform() {
		return Extend.getInstance().getChannelType();
	}
	public static void uploadUerData(String server, String serverID, String userName, String userID, String level, String VIP, String balance, String party, boolean create){
		// Forwards with a fixed createTime string for callers that do not supply one.
		uploadUerDataEx(server, serverID, userName, userID, level, VIP, balance, party, create, "1473141432");
	}
	/**
	 * Writes the role fields on the calling thread, then posts the create flag; doUploadRoleInfo
	 * reads s_roleInfo later on the handler thread.
	 */
	public static void uploadUerDataEx(String server, String serverID, String userName, String userID, String level, String VIP, String balance, String party, boolean create, String createTime){
		Log.d("uploadUerDataEx role created time:", createTime);
		s_roleInfo.setServerID(serverID);
		s_roleInfo.setServerName(server);
		s_roleInfo.setGameRoleName(userName);
		s_roleInfo.setGameRoleID(userID);
		s_roleInfo.setGameUserLevel(level);
		s_roleInfo.setVipLevel(VIP);
		s_roleInfo.setGameBalance(balance);
		s_roleInfo.setPartyName(party);
		s_roleInfo.setRoleCreateTime(createTime);
		
		Message msg = new Message();
		msg.what = SDKHandler.SDK_UPLOADUSERINFO;
		msg.obj = create;
		s_handler.sendMessage(msg);
	}

	public static void login(){
		Message msg = new Message();
		msg.what = SDKHandler.SDK_LOGIN;
		s_handler.sendMessage(msg);
	}
	public static void logout(){
		Message msg = new Message();
		msg.what = SDKHandler.SDK_LOGOUT;
		s_handler.sendMessage(msg);
	}
	
	/**
	 * Builds the order on the calling thread and hands it over in the message; onPay pays it
	 * against the current s_roleInfo.
	 */
	public static void purchase_item(String orderID, String goodsName, String quantifier, String desc, int count, float price, float amount, String goodsID, String callbackUrl, String extra) {
	       OrderInfo order = new OrderInfo();
	       order.setCpOrderID(orderID);
	       order.setGoodsName(goodsName);
	       order.setQuantifier(quantifier);
	       order.setGoodsDesc(desc);
	       order.setCount(count);
	       order.setPrice(price);
	       order.setAmount(amount);
	       order.setGoodsID(goodsID);
	       order.setCallbackUrl(callbackUrl);
	       order.setExtrasParams(extra);
		
	       Message msg = new Message();
	       msg.what = SDKHandler.SDK_PAY;
	       msg.obj = order;
	       s_handler.sendMessage(msg);
	}
	public static void open_user_center(){
		Message msg = new Message();
		msg.what = SDKHandler.SDK_USERCENTER;
		s_handler.sendMessage(msg);
	}
	public static void game_login(){
		
	}
	public static void game_logout(){
		
	}
	
	/**
	 * Builds a relative login path from the cached uid and token; serverID does not appear in it.
	 */
	public static String getLoginUrlString(String serverID){
		return "/login_quick_ard?uid=" + s_userID + "&token=" + s_token;
	}
	
	/**
	 * 获取渠道号
	 */
	public static String getPackageChannelName() {
		// Falls back to "0" when no channel value is configured; the trackers receive this as
		// their channel ID.
		String name = getConfigData("ChannelID");
		if(name == "") {
			name = "0";
		}
		return name;
	}
	
	
	
	/**
	 * 返回配置信息
	 */
	public static String getConfigData(String attr){	
		// Null and empty config values both come back as "", so callers only have to test for one
		// case.
		String ret = Extend.getInstance().getExtrasConfig(attr);
		if(ret == null || ret.length() == 0){
			return "";
		}
		return ret;
	}
	
	public static String get_user_name(){
		return s_uerName;
	}	
	public static String getUserID(){
		return s_userID;
	}
	public static boolean is_login(){
		return s_token != "";
	}
	
	/**
	 * 是否支持用户中心
	 */
	public static boolean uerCenterSupported()
	{
		// Uses the same function code that openUserCenter checks before opening the user center.
		return Extend.getInstance().isFunctionSupported(102);
	}
	
	/**
	 * Each tracker is called only if its init method succeeded earlier; trackers that were never
	 * initialised are skipped without a message.
	 */
	public static void statisticsLogin(String userID){
		if(s_tdInited) {
			TalkingDataAppCpa.onLogin(userID);
		}
		
		if(s_tioInited) {
			TrackingIO.setLoginSuccessBusiness(userID);
		}
	}
	
	public static void statisticsRegist(String accountID){
		if(s_tdInited) {
			TalkingDataAppCpa.onRegister(accountID);
		}
		
		if(s_tioInited) {
			TrackingIO.setRegisterWithAccountID(accountID);
		}
	}
	
	/**
	 * TalkingData and TrackingIO get the order ID, account and amount with the currency fixed to
	 * "CNY"; GDT gets only the amount as a cost event.
	 */
	public static void statisticsRechange(String orderID, String OrderAccount, int priceAmount){
		if(s_tdInited) {
			TalkingDataAppCpa.onPay(orderID, OrderAccount, priceAmount, "CNY");
		}
		
		if(s_tioInited) {
			TrackingIO.setPayment(OrderAccount, orderID, "CNY", priceAmount);
		}
		
		if(s_gdtInited) {
			GDTTracker.logEvent(s_context, "MOBILEAPP_COST", priceAmount);
		}
	}
	
	/**
	 * Only TalkingData records role creation.
	 */
	public static void statisticsCreatRole(String roleID){
		if(s_tdInited) {
			TalkingDataAppCpa.onCreateRole(roleID);
		}
	}
	
	protected static void onInit(){

	}
	

	protected static void onLogin(){
		User.getInstance().login(s_mainActivity);
	}
	

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Sdk.getInstance().onActivityResult(s_mainActivity, requestCode, resultCode, data);
	}

	/**
	 * Order matters: the SDK gets onCreate before the notifiers are registered and init is called,
	 * and the handler exists only after this returns.
	 */
	public static void onCreate(Activity activity){
		Sdk.getInstance().onCreate(activity);
		s_mainActivity = activity;
		init();
		s_bInit = true;
		s_handler = new SDKHandler();
	}

	public static void onDestroy() {
		// Lifecycle forwards such as this one pass s_mainActivity, so they assume onCreate has
		// run.
		Sdk.getInstance().onDestroy(s_mainActivity);
		QKCustomService.getInstance().onDestroy(s_mainActivity);
	}
	
	/**
	 * If the SDK reports its own exit dialog, exit is called at once; otherwise a non-cancelable
	 * confirmation is shown first. Either way the ExitNotifier set in init does the final
	 * shutdown.
	 */
	protected static void onExit(){
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(s_mainActivity);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(s_mainActivity);
			builder.setMessage("确定退出游戏?").setCancelable(false)
					.setTitle("提示").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Sdk.getInstance().exit(s_mainActivity);
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			builder.create().show();
		}
	}
	public static void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	public static void onPause() {
		Sdk.getInstance().onPause(s_mainActivity);
	}

	
	/**
	 * Runs on the handler thread with the order built in purchase_item; results return through the
	 * PayNotifier as pay_* strings.
	 */
	protected static void onPay(OrderInfo orderInfo){
		Payment.getInstance().pay(s_mainActivity, orderInfo, s_roleInfo);
	}
	public static void onRestart() {
		Sdk.getInstance().onRestart(s_mainActivity);
	}

	public static void onResume() {
		Sdk.getInstance().onResume(s_mainActivity);
		QKCustomService.getInstance().onResume(s_mainActivity);
		
	}
	/**
	 * Clears the cached identity before notifying Lua, so Lua code reacting to "logout_success"
	 * already sees empty name and ID.
	 */
	protected static void onLoginOutSuccess()
	{
		s_uerName = "";
		s_token = "";
		s_userID = "";
		onShowToolbar(false);
		callLuaCBFun("logout_success");
		logMsg("退出登陆成功"); 
	}

	protected static void onLoginSuccess(UserInfo userInfo)
	{
		// A null UserInfo is ignored: the cache, toolbar and Lua are all left unchanged.
		if(userInfo != null) {
			s_uerName = userInfo.getUserName();
			s_token = userInfo.getToken();
			s_userID = userInfo.getUID();
			onShowToolbar(true);
			callLuaCBFun("login_success");
			logMsg("登陆成功 UserID:  " + s_userID + " UserName:  " + s_uerName); 
		}
	}
	protected static void onLogout(){
		User.getInstance().logout(s_mainActivity);
	}
	protected static void onShowToolbar(boolean bShow){
		// 103: show toolbar, 104: hide toolbar
		if(bShow) {
			Extend.getInstance().callFunction(s_mainActivity, 103);
		}else {
			Extend.getInstance().callFunction(s_mainActivity, 104);
		}
	}
	protected static void openUserCenter(){
		if(Extend.getInstance().isFunctionSupported(102)){
			Extend.getInstance().callFunction(s_mainActivity, 102);
		}

	}

	/**
	 * Reports the role to the SDK and then starts the customer-service plugin with a bean built
	 * from the same role data.
	 */
	private static void doUploadRoleInfo(boolean bCreate){
		User.getInstance().setGameRoleInfo(s_mainActivity, s_roleInfo, bCreate);
		QKCustomService.getInstance().launch(s_mainActivity, getCustomServiceBean());
	}

	public static void onStart() {
		Sdk.getInstance().onStart(s_mainActivity);
		
	}

	public static void onStop() {
		Sdk.getInstance().onStop(s_mainActivity);
		QKCustomService.getInstance().onStop(s_mainActivity);
	}

	protected static void onSwitchAccount(){
		// Uses the channel's own account-switch function when it is supported; otherwise it falls
		// back to a plain login, whose result arrives through the LoginNotifier.
		if(Extend.getInstance().isFunctionSupported(107))
		{
			Extend.getInstance().callFunction(s_mainActivity, 107);
		}else{
			User.getInstance().login(s_mainActivity);
		}
	}
	/**
	 * Combines the cached login identity with the current role record, so it reflects the latest
	 * uploadUerDataEx and login.
	 */
	private static CustomServiceBean getCustomServiceBean(){
		CustomServiceBean customServiceBean = new CustomServiceBean();
		customServiceBean.setUid(s_userID);
		customServiceBean.setUsername(s_uerName);
		customServiceBean.setRoleBalance(s_roleInfo.getGameBalance());
		customServiceBean.setRoleId(s_roleInfo.getGameRoleID());
		customServiceBean.setRoleName(s_roleInfo.getGameRoleName());
		customServiceBean.setRolePartyName(s_roleInfo.getPartyName());
		customServiceBean.setRoleServerName(s_roleInfo.getServerName());
		customServiceBean.setProductCode(s_productCode);
		customServiceBean.setVipLevel(s_roleInfo.getVipLevel());
		customServiceBean.setMainColor(ColorUtil.RED);//主题色调
		customServiceBean.setXgPushToken("0");//信鸽的token
		return customServiceBean;
	}
	
	/**
	 * 显示客服
	 */
	public static void showCustomService()
	{
		QKCustomService.getInstance().show(s_mainActivity);
	}
	
	/**
	 * 显示客服小红点
	 */
	public static void showFloatMenu(){
		QKCustomService.getInstance().showFloatMenu(s_mainActivity);
	}
	
	/**
	 * 关闭客服的小红点
	 */
	public static void closeFloatMenu(){
		QKCustomService.getInstance().closeFloatMenu(s_mainActivity);
	}
}
