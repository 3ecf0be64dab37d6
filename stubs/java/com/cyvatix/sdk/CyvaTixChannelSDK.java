package com.cyvatix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvatix.sdk.inner.base.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK, with no UI. Sign-in answers at once with a
 * local account; its extension is signed with the cpLoginKey given at init (md5 of appid, uid,
 * username, time and the key), so the merge server can check it. Billing answers unpaid unless a
 * test has called setBillingPaid(true). Callbacks arrive on the main thread.
 */
public class CyvaTixChannelSDK {
    public static final String TAG = "CyvaTixChannelSDK";
    private static CyvaTixChannelSDK instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CyvaTixChannelListener listener;
    private String appId;
    private String cpLoginKey;
    private String uid;
    private boolean billingPaid;

    public static synchronized CyvaTixChannelSDK getInstance() {
        if (instance == null) {
            instance = new CyvaTixChannelSDK();
        }
        return instance;
    }

    /** Only a test calls this: later payments succeed. */
    public void setBillingPaid(boolean paid) {
        billingPaid = paid;
    }

    public void wdSetListener(CyvaTixChannelListener listener) {
        this.listener = listener;
    }

    public void wdInital(Context context, String appId, String cpLoginKey) {
        this.appId = appId;
        this.cpLoginKey = cpLoginKey;
        Log.d(TAG, "init " + appId);
        handler.post(new Runnable() {
            public void run() {
                listener.a();
            }
        });
    }

    public void wdLogin() {
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
        }
        final String username = "player_" + uid.substring(0, 8);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        final JSONObject extension = new JSONObject();
        try {
            extension.put("appid", appId);
            extension.put("uid", uid);
            extension.put("username", username);
            extension.put("time", time);
            extension.put("sign", md5(appId + uid + username + time + cpLoginKey));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            public void run() {
                listener.a(new LoginResult(uid, username, extension.toString()));
            }
        });
    }

    public void wdLogout() {
        handler.post(new Runnable() {
            public void run() {
                listener.b();
            }
        });
    }

    public void wdPay(String money, String serverName, String serverId, String roleName, String roleId,
                      String roleLevel, String productDesc, int count, final String orderID, String extension) {
        Log.d(TAG, "pay " + money + " for " + orderID + ", paid " + billingPaid);
        final boolean paid = billingPaid;
        handler.post(new Runnable() {
            public void run() {
                if (paid) {
                    listener.a(orderID);
                } else {
                    listener.a(-3, "未支付");
                }
            }
        });
    }

    public void wdEnterGame(String zoneId, String zoneName, String roleId, String roleName, String roleLevel,
                            String balance, String extension) {
        Log.d(TAG, "enterGame " + roleId + " " + roleName + " on " + zoneId);
    }

    public void wdIDVerification() {
        handler.post(new Runnable() {
            public void run() {
                listener.d();
            }
        });
    }

    public void onActivityPause() {
        Log.d(TAG, "onActivityPause");
    }

    public void onActivityResume() {
        Log.d(TAG, "onActivityResume");
    }

    public void onActivityDestroy() {
        Log.d(TAG, "onActivityDestroy");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
