/*
 * Connects the merge SDK to CyvaTixChannelSDK. init registers a listener that turns channel
 * callbacks into absSDK results, hooks activity pause, resume and destroy, reads appid and
 * cpLoginKey from the host's channel info, then initialises the channel with them. Calls from the
 * user and share plugins then map onto the channel's wd* methods, and pay and submitExtendData
 * flatten their params into strings. Login and pay results reach absSDK only through the listener
 * that init sets.
 */
package com.cyvatix.mergeSdk.merge.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvatix.mergeSdk.merge.ActivityCallbackAdapter;
import com.cyvatix.mergeSdk.merge.ISDK;
import com.cyvatix.mergeSdk.merge.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.sdk.CyvaTixChannelListener;
import com.cyvatix.sdk.CyvaTixChannelSDK;
import com.cyvatix.sdk.inner.base.LoginResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge to CyvaTixChannelSDK. It keeps appId and cpLoginKey from the channel info, and
 * uuid and username from the last login result.
 */
public class ChannelSdkImpl implements ISDK {
    private static ChannelSdkImpl instance;
    private String uuid;
    private String username;
    private String appId = "";
    private String cpLoginKey = "";
    /**
     * Both collaborators are fetched once, when this singleton is built, and are kept for its
     * whole life.
     */
    private CyvaTixChannelSDK channelSdk = CyvaTixChannelSDK.getInstance();
    private absSDK hostSdk = absSDK.getInstance();

    private ChannelSdkImpl(){}

    public static ChannelSdkImpl getInstance() {
        if (instance == null) {
            instance = new ChannelSdkImpl();
        }
        return instance;
    }
    /**
     * Reports -10 to the host when the channel info is empty, malformed or state.code is not 1.
     * On any failure appId and cpLoginKey keep their "" defaults.
     */
    private void parseChannelInfo() {
        String channelInfo = hostSdk.getChannelInfo();
        if (TextUtils.isEmpty(channelInfo)) {
            hostSdk.onResult(-10,"初始化时获取渠道信息失败");
        } else {
            try {
                JSONObject channelInfoJson = new JSONObject(channelInfo);
                JSONObject state = channelInfoJson.getJSONObject("state");
                int code = state.getInt("code");
                if (code != 1) {
                    hostSdk.onResult(-10,"初始化时获取渠道信息失败" + ",MSG:" + state.getString("msg"));
                } else {
                    // "extension" is a JSON object string; read it as flat key:value pairs
                    String extension = channelInfoJson.getJSONObject("data").getString("extension");
                    HashMap<String, String> chMap = new HashMap<String, String>();
                    // Strips the outer braces and all quotes, then splits on commas and colons.
                    // For example, {"appid":"100","cpLoginKey":"ab"} gives appid→100 and
                    // cpLoginKey→ab. A value holding ':' is cut at it. A pair with no ':', or the
                    // one empty piece of "{}", is skipped.
                    String[] objs = extension.substring(1, extension.length() - 1).replaceAll("\"", "").split(",");
                    for (String obj : objs) {
                        String[] infos = obj.split(":");
                        if (infos.length > 1) {chMap.put(infos[0], infos[1]);}
                    }
                    // Keys are matched case-sensitively, so only lower-case "appid" and
                    // "cpLoginKey" are read; every other key in the extension is ignored.
                    if (chMap.containsKey("appid")) {appId = chMap.get("appid");}
                    if (chMap.containsKey("cpLoginKey")) {cpLoginKey = chMap.get("cpLoginKey");}
                }
            } catch (JSONException e) {
                // Malformed JSON, or no state or data, is reported like an empty channel info.
                e.printStackTrace();
                hostSdk.onResult(-10,"初始化时获取渠道信息失败");
            }
        }
    }
    /**
     * Only pause, resume and destroy are overridden; other activity events are left to
     * ActivityCallbackAdapter.
     */
    private ActivityCallbackAdapter createActivityCallback() {
        return new ActivityCallbackAdapter() {
            @Override
            public void onPause() {channelSdk.onActivityPause();}

            @Override
            public void onResume() {channelSdk.onActivityResume();}

            @Override
            public void onDestroy() {channelSdk.onActivityDestroy();}
        };
    }

    @Override
    public void init(Context context) {
        // The listener is set before wdInital, so the init callback a() can already reach hostSdk.
        channelSdk.wdSetListener(new CyvaTixChannelListener() {
            @Override
            public void a() {hostSdk.onInit();}

            @Override
            public void a(String str) {hostSdk.onPayResult();}

            // uuid and username are kept on this instance and overwrite those of any earlier
            // login; only the extension is passed on to the host.
            @Override
            public void a(LoginResult loginResult) {
                uuid = loginResult.getUuid();
                username = loginResult.getUsername();
                hostSdk.onLoginResult(loginResult.getExtension());
            }

            @Override
            public void b() {hostSdk.onLogout();}

            // c() is ignored and d() only logs; neither reaches the host.
            @Override
            public void c() {}

            @Override
            public void d() {
                LogUtil.e("onIDVerification......");
            }

            @Override
            public void a(int code, String msg) {
                // map channel error codes to merge SDK result codes
                switch (code) {
                    case -4:
                        hostSdk.onResult(-70,msg);
                        break;
                    case -3:
                        hostSdk.onResult(-50,msg);
                        break;
                    case -2:
                        hostSdk.onResult(-30,msg);
                        break;
                    case -1:
                        hostSdk.onResult(-10,msg);
                        break;
                    default:
                        hostSdk.onResult(code,msg);
                        break;
                }
            }
        });
        // From here on, host activity events reach the channel SDK through this adapter.
        hostSdk.setActivityCallback(createActivityCallback());
        // Must run before wdInital because it fills appId and cpLoginKey. If parsing fails, -10 is
        // reported and the channel is still initialised with the "" defaults.
        parseChannelInfo();
        channelSdk.wdInital(context,appId,cpLoginKey);
    }

    /**
     * Custom login is ignored here, as are exit, postGiftCode, switchLogin, showAccountCenter and
     * queryAntiAddiction below.
     */
    @Override
    public void loginCustom(String params) {}

    @Override
    public void login() {
        channelSdk.wdLogin();
    }

    @Override
    public void logout() {
        channelSdk.wdLogout();
    }

    @Override
    public void pay(PayParams param) {
        // The amount is the buy count times the unit price, as text; with int fields, 2 and 6 give
        // "12".
        String money = (param.getBuyNum() * param.getPrice()) + "";
        String serverName = param.getServerName();
        // The server id and role level become text by string concatenation.
        String serverId =   param.getServerID() + "";
        String roleName =   param.getRoleName();
        String roleId =     param.getRoleID();
        String roleLevel =  param.getRoleLevel() + "";
        String productDesc = param.getProductName();
        // The product id is parsed as the count argument; an id that is not a number throws
        // NumberFormatException before wdPay is called.
        int productcount = Integer.parseInt(param.getProductID());
        String orderID = param.getOrderID();
        String extension = param.getExtension();
        channelSdk.wdPay(money,serverName,serverId,roleName,roleId,roleLevel,productDesc,productcount,orderID,extension);
    }

    @Override
    public void submitExtendData(UserExtraData data) {
        String zoneId = data.getServerID() + "";
        String zoneName = data.getServerName();
        String roleId = data.getRoleID();
        String roleName = data.getRoleName();
        String roleLevel = data.getRoleLevel();
        // The pay level fills the balance position of wdEnterGame.
        String balance = data.getPayLevel();
        String extension = data.getExtension();
        channelSdk.wdEnterGame(zoneId, zoneName, roleId, roleName, roleLevel, balance,extension);
    }

    @Override
    public void exit() { }

    @Override
    public void postGiftCode(String giftCode) { }

    @Override
    public void switchLogin() { }

    @Override
    public void showAccountCenter() { }

    @Override
    public void realNameRegister() {
        // Starts the channel's ID check; no result is forwarded to the host from this method.
        channelSdk.wdIDVerification();
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void share(ShareParams params) {
        // Only logs an error; nothing is shared.
        Log.e("share", "分享功能未开放");
    }

}
