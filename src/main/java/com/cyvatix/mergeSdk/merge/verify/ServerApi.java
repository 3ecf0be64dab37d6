/*
 * Builds and sends the SDK's server requests: fetching channel info, checking a login, creating an
 * order, submitting role data and querying an order. Every method fills a map of form parameters
 * and concatenates service, appID, usually channelID and the extension JSON as name=value pairs
 * with no separators, followed by the app key. It signs that text with SignUtils, lowercases the
 * result as the sign parameter and posts the map through HttpUtils to one fixed endpoint. Identity
 * values are read from the absSDK singleton at call time, and failures are caught inside each
 * method and never thrown to the caller.
 */
package com.cyvatix.mergeSdk.merge.verify;

import android.os.Build;
import android.text.TextUtils;

import com.cyvatix.mergeSdk.merge.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.utils.HttpUtils;
import com.cyvatix.mergeSdk.merge.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器通信的API
 */
public class ServerApi {
    private static String cachedToken="";
    /**
     * 获取渠道信息
     */
    public static String getChannelInfo(){
        // Stays null if anything below throws, so callers get either the value HttpUtils.request
        // returned or null.
        String channelInfo = null;
        try {
            JSONObject extension = new JSONObject();
            extension.put("udid",absSDK.getInstance().getUUID());
            Map<String, String> infoParams = new HashMap<String, String>();
            infoParams.put("service", "us.info.channel");
            infoParams.put("appID", absSDK.getInstance().getMergeAppId());
            infoParams.put("channelID", absSDK.getInstance().getMergeChannel() + "");
            infoParams.put("extension", extension.toString());
            infoParams.put("sdkVersionCode",absSDK.getInstance().getSDKVersionCode());
            // Only service, appID, channelID and extension enter the signed text; sdkVersionCode
            // is sent but not signed. Appending the JSONObject uses its toString, the same text
            // placed in the map, so the signed and sent extension match.
            StringBuilder sb = new StringBuilder();
            sb.append("service=").append("us.info.channel")
                    .append("appID=").append(absSDK.getInstance().getMergeAppId())
                    .append("channelID=").append(absSDK.getInstance().getMergeChannel())
                    .append("extension=").append(extension)
                    .append(absSDK.getInstance().getMergeAppKey());
            infoParams.put("sign", SignUtils.sign(sb.toString()).toLowerCase());
            LogUtil.e("appId:" + absSDK.getInstance().getMergeAppId());
            LogUtil.e("infoParams:" + infoParams);
            channelInfo = HttpUtils.request( "http://api.sdkserver.example/",infoParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelInfo;
    }

    /**
     * 验证用户合法性
     */
    public static SDKToken checkLogin(String extension){
        SDKToken sdkToken=null;
        try {
            // extension must be a JSON object string; the device udid is added to it before it is
            // both sent and signed.
            JSONObject js=new JSONObject(extension);
            js.put("udid",absSDK.getInstance().getUUID());
            Map<String, String> authParams = new HashMap<String, String>();
            authParams.put("service", "us.login.check");
            authParams.put("appID", absSDK.getInstance().getMergeAppId());
            authParams.put("channelID", absSDK.getInstance().getMergeChannel() + "");
            authParams.put("uuid", absSDK.getInstance().getUUID()+"");
            authParams.put("model", Build.MODEL);
            authParams.put("manufacturer", Build.MANUFACTURER);
            authParams.put("extension", js.toString());
            authParams.put("sdkVersionCode",absSDK.getInstance().getSDKVersionCode());
            // uuid, model, manufacturer and sdkVersionCode are sent but are not part of the signed
            // text.
            StringBuilder sb = new StringBuilder();
            sb.append("service=").append("us.login.check")
                    .append("appID=").append(absSDK.getInstance().getMergeAppId())
                    .append("channelID=").append(absSDK.getInstance().getMergeChannel())
                    .append("extension=").append(js)
                    .append(absSDK.getInstance().getMergeAppKey());
            authParams.put("sign", SignUtils.sign(sb.toString()).toLowerCase());
            LogUtil.e("authParams:" + authParams);
            String ret = HttpUtils.request( "http://api.sdkserver.example/",authParams);
            sdkToken=parseAuthResult(ret);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a malformed extension, a network error or a missing state or
            // data object in parseAuthResult, yields an empty SDKToken instead of null.
            sdkToken=new SDKToken();
        }
        return sdkToken;
    }

    /**
     * 创建订单
     */
    public static String createOrder(OrderParams orderParams){
        String result=null;
        try {
            // Round-trips the order through its toString JSON so udid can be added alongside the
            // order fields.
            JSONObject json=new JSONObject(orderParams.toString());
            json.put("udid",absSDK.getInstance().getUUID());
            StringBuilder sb = new StringBuilder();
            // Unlike the other requests, channelID is neither sent nor signed here.
            sb.append("service=").append("cp.pay.create")
                    .append("appID=").append(absSDK.getInstance().getMergeAppId())
                    .append("extension=").append(json.toString())
                    .append(absSDK.getInstance().getMergeAppKey());
            String sign = SignUtils.sign(sb.toString()).toLowerCase();
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "cp.pay.create");
            params.put("appID", absSDK.getInstance().getMergeAppId());
            params.put("extension", json.toString());
            params.put("sign", sign);
            LogUtil.e("orderParams:" + params);
            result = HttpUtils.request("http://api.sdkserver.example/",params);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the result is this fixed message rather than null, so callers cannot tell
            // it from a server reply by type alone.
            result="下单失败..";
        }
        return result;
    }


    /**
     * 提交游戏数据到SDK服务器
     */
    public static void submitUserInfo(UserExtraData extraData){
        // Overwrites the caller's userID with the SDK's current one before serializing, so the
        // passed object is changed as a side effect.
        extraData.setUserID(absSDK.getInstance().getUserID());
        try {
            JSONObject json=new JSONObject(extraData.toString());
            json.put("udid",absSDK.getInstance().getUUID());
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "us.info.user");
            params.put("appID", absSDK.getInstance().getMergeAppId());
            params.put("channelID", absSDK.getInstance().getMergeChannel()+"");
            params.put("extension",json.toString());
            StringBuilder submitSb = new StringBuilder();
            submitSb.append("service=").append("us.info.user")
                    .append("appID=").append(absSDK.getInstance().getMergeAppId())
                    .append("channelID=").append(absSDK.getInstance().getMergeChannel())
                    .append("extension=").append(json)
                    .append(absSDK.getInstance().getMergeAppKey());
            params.put("sign", SignUtils.sign(submitSb.toString()).toLowerCase());
            LogUtil.e("submitParams:" + params);
            // The response is discarded; errors are only printed.
            HttpUtils.request( "http://api.sdkserver.example/",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询订单接口
     */
    public static void checkPayOrder(String orderID){
        try {
            Map<String, String> payNotifyParams = new HashMap<String, String>();
            JSONObject payNotifyJsonObject=new JSONObject();
            // Only the order ID goes into extension; unlike the other requests, no udid is added.
            payNotifyJsonObject.put("orderID",orderID);
            StringBuilder payNotifySign = new StringBuilder();
            payNotifyParams.put("service", "us.pay.checkPay");
            payNotifyParams.put("appID", absSDK.getInstance().getMergeAppId());
            payNotifyParams.put("channelID", absSDK.getInstance().getMergeChannel() + "");
            payNotifyParams.put("extension",payNotifyJsonObject.toString());

            payNotifySign.append("service=").append("us.pay.checkPay")
                    .append("appID=").append(absSDK.getInstance().getMergeAppId())
                    .append("channelID=").append(absSDK.getInstance().getMergeChannel())
                    .append("extension=").append(payNotifyJsonObject)
                    .append(absSDK.getInstance().getMergeAppKey());
            payNotifyParams.put("sign", SignUtils.sign(payNotifySign.toString()).toLowerCase());
            LogUtil.e("payNotifyParams:" + payNotifyParams);
            // The reply is ignored, so this call cannot report the order's state to its caller.
            HttpUtils.request("http://api.sdkserver.example/",payNotifyParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SDKToken parseAuthResult(String authResult) {
        SDKToken sdkToken=null;
        if (authResult != null && !TextUtils.isEmpty(authResult)) {
            try {
                JSONObject resultJsonObject = new JSONObject(authResult);
                JSONObject state = resultJsonObject.optJSONObject("state");
                // A missing state object leaves state null, and this line then throws a
                // NullPointerException, which is not a JSONException and so reaches the catch in
                // checkLogin; a missing code counts as 0, a failure.
                int stateCode = state.optInt("code", 0);
                String stateMessage = null;
                // Only code 1 counts as success; any other code produces a token carrying the
                // server's msg, or the default text when msg is absent.
                if (stateCode != 1) {
                    stateMessage = state.optString("msg", "验证异常");
                    LogUtil.e("auth failed. state = " + stateCode + "; msg = "
                            + stateMessage);
                    sdkToken = new SDKToken(stateMessage);
                } else {
                    JSONObject data = resultJsonObject.optJSONObject("data");
                    // Missing fields fall back to defaults: for example, data {"userID":"42"}
                    // gives userID "42", sdkUserID "0" and empty username, sdkUserName, token and
                    // extension.
                    sdkToken = new SDKToken(data.optString("userID", "0"), data.optString("sdkUserID", "0"),
                            data.optString("username", ""), data.optString("sdkUserName", ""), data.optString("token", ""),
                            data.optString("extension", ""));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON yields an empty SDKToken, the same as an empty response.
                sdkToken=new SDKToken();
            }
        } else {
            sdkToken=new SDKToken();
        }
        return sdkToken;
    }
}
