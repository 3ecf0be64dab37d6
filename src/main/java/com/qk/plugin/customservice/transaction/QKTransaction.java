/*
 * Asks a remote endpoint whether the current player is waiting in a customer-service queue.
 * checkPlayerIsUsing first settles the product code, then gathers channel, device, session and
 * role fields from ParamUtils, DeviceInfo, CommonUtils and the bean. It passes each value through
 * encode, sends one GET and waits for the reply. The answer is true only when the reply's data
 * object holds isQueuing equal to 1; any failure in lookup, network or parsing gives false.
 */
package com.qk.plugin.customservice.transaction;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.utils.CommonUtils;
import com.qk.plugin.customservice.utils.DeviceInfo;
import com.qk.plugin.customservice.utils.Logger;
import com.qk.plugin.customservice.utils.ParamUtils;
import com.quickjoy.lib.jkhttp.HttpClient;
import com.quickjoy.lib.jkhttp.Request;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QKTransaction {
    private static String tag = "qk.cs.con";
    private static String baseUrl = "http://service.example/open/checkPlayerIsUsing.php";

    public static boolean checkPlayerIsUsing(Context context, CustomServiceBean bean) {
        String productCodeParam = "productCode";
        // The ParamUtils code is the default, and it stays in use when the manifest lookup below
        // finds nothing or throws.
        String productCode = ParamUtils.getProductCode(bean.getProductCode());
        try {
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (!(appInfo == null || appInfo.metaData == null)) {
                String metaProductCode = appInfo.metaData.getString("com.qk.plugin.customservice." + productCodeParam);
                if (!TextUtils.isEmpty(metaProductCode)) {
                    // A non-empty meta-data value replaces the default, minus its first two
                    // characters. A one-character value makes substring throw, and the catch below
                    // absorbs that, so the default is kept.
                    productCode = metaProductCode.substring(2);
                    Log.e(tag, "productCode comes from androidManifest.xml " + productCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        // Parameters are appended in a fixed order, and platform is always the literal android.
        // Each value goes through encode, so a null bean field is sent as the text null.
        builder.append(baseUrl).append("?channelCode=").append(encode(ParamUtils.getChannelType())).append("&deviceId=")
                .append(encode(DeviceInfo.getInstance(context).getDeviceID())).append("&deviceName=").append(encode(CommonUtils.getDeviceName()))
                .append("&deviceOs=").append(encode(CommonUtils.getDeviceOS())).append("&platform=").append("android").append("&")
                .append(productCodeParam).append("=").append(encode(productCode)).append("&sessionId=").append(encode(ParamUtils.getSessionID()))
                .append("&uid=").append(encode(bean.getUid())).append("&username=").append(encode(bean.getUsername())).append("&userRoleBalance=")
                .append(encode(bean.getRoleBalance())).append("&userRoleId=").append(encode(bean.getRoleId())).append("&userRoleName=")
                .append(encode(bean.getRoleName()));

        String requestUrl = builder.toString();
        Logger.e(tag, requestUrl);
        try {
            HttpClient httpClient = new HttpClient.Builder()
                    .connectTimeout(5000)
                    .readTimeout(5000)
                    .build();
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .get()
                    .build();

            // The call blocks until the whole body has been read as text, bounded by the connect
            // and read limits of 5000 set above.
            String msg = httpClient.newCall(request).excute().asString();
            Logger.e(tag, msg);
            try {
                // This is a plain substring test on the raw body, not a key lookup. For a body
                // like {"data":{"isQueuing":1}}, the data member is read as text and parsed again
                // as an object, and isQueuing 1 gives true. A missing isQueuing defaults to 0 and
                // gives false.
                if (msg.contains("data")) {
                    JSONObject jsonObjData = new JSONObject(new JSONObject(msg).optString("data"));
                    boolean ret = jsonObjData.optInt("isQueuing", 0) == 1;
                    Log.d(tag, "isQueuing:" + ret);
                    return ret;
                }
                return false;
            } catch (Exception e) {
                Log.d(tag, "jsonObj parse error." + "isQueuing:" + false);
                return false;
            }
        } catch (Exception e) {
            Log.d(tag, "jsonObj parse error." + "isQueuing:" + false);
            return false;
        }

    }

    /**
     * String.valueOf turns null into the text null before encoding. URLEncoder form-encodes as
     * UTF-8, so a space becomes +. If UTF-8 is reported unsupported, the raw text is returned
     * unencoded.
     */
    private static String encode(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
