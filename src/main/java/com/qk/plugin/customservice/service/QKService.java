/*
 * An Android service that builds the chat web view in onCreate and keeps it in a static field, so
 * the view outlives any single screen. The service or any screen can create the view on the first
 * getWebView call. That call uses the plug-in's context when one is set and the service otherwise,
 * and loads a URL whose query carries the player's saved details and the session parameters. The
 * page calls methods on qkcs; changeConnectState also updates the cached state, and every call is
 * relayed as a named local broadcast with its argument as an extra.
 */
package com.qk.plugin.customservice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.customview.ScrollWebView;
import com.qk.plugin.customservice.utils.DeviceInfo;
import com.qk.plugin.customservice.utils.Logger;
import com.qk.plugin.customservice.utils.ParamUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keeps the chat page, and so the player's connection to customer service, alive while the game
 * runs. The page talks to the app through the JavaScript interface "qkcs"; each call becomes an
 * in-app (local) broadcast the chat screen listens for.
 */
public class QKService extends Service {
    private static final String tag = "qk.cs.service";
    private static final String chatUrl = "http://service.example/open/chat.php";

    /**
     * Set in onCreate and cleared in onDestroy; getWebView falls back to it only when the plug-in
     * has no context.
     */
    private static QKService service;
    /**
     * Shared across the process and never cleared here, so the loaded page keeps its state after
     * the service is destroyed.
     */
    private static ScrollWebView webView;
    /**
     * Stays 3 until the page first reports a state; only changeConnectState changes it.
     */
    private static int connectState = 3; // 1-连接中，2-已连接，3-连接失败

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        getWebView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns a plain Binder with no methods of its own.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service = null;
    }

    /**
     * 聊天所用的webView, 第一次使用时创建并加载聊天页面.
     */
    public static synchronized ScrollWebView getWebView() {
        if (webView == null) {
            Context context = QKCustomService.getInstance().getContext();
            // The plug-in's context is preferred; the service itself is used only when that
            // context is null.
            if (context == null) {
                context = service;
            }
            webView = new ScrollWebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            // The interface keeps the application context, so the broadcasts it sends do not hold
            // on to an activity.
            webView.addJavascriptInterface(new JsInterface(context.getApplicationContext()), "qkcs");
            String url = getChatUrl(context);
            Logger.e(tag, url);
            webView.loadUrl(url);
        }
        return webView;
    }

    /**
     * The state the page last reported: 1 connecting, 2 connected, 3 broken.
     */
    public static int getConnectState() {
        return connectState;
    }

    private static String getChatUrl(Context context) {
        CustomServiceBean bean = CustomServiceBean.getFromSharedPreferences(context);
        // Every value goes through encode, so a name such as "A B&C" is sent as A+B%26C and cannot
        // split the query. The parameter order is fixed here.
        return chatUrl + "?channelCode=" + encode(ParamUtils.getChannelType())
                + "&deviceId=" + encode(DeviceInfo.getInstance(context).getDeviceID())
                + "&platform=android"
                + "&productCode=" + encode(ParamUtils.getProductCode(bean.getProductCode()))
                + "&sessionId=" + encode(ParamUtils.getSessionID())
                + "&uid=" + encode(bean.getUid())
                + "&username=" + encode(bean.getUsername())
                + "&userRoleBalance=" + encode(bean.getRoleBalance())
                + "&userRoleId=" + encode(bean.getRoleId())
                + "&userRoleName=" + encode(bean.getRoleName())
                + "&userRolePartyName=" + encode(bean.getRolePartyName())
                + "&userRoleServerName=" + encode(bean.getRoleServerName())
                + "&vipLevel=" + encode(bean.getVipLevel())
                + "&xgPushToken=" + encode(bean.getXgPushToken());
    }

    private static String encode(String value) {
        try {
            // String.valueOf makes a null field into the text "null" instead of failing. UTF-8 is
            // always supported, so the catch only keeps the compiler satisfied and would return
            // the raw value.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * What the chat page calls.
     */
    public static class JsInterface {
        private final Context context;

        JsInterface(Context context) {
            this.context = context;
        }

        /**
         * A local broadcast stays inside this app and reaches only receivers registered with
         * LocalBroadcastManager in this process.
         */
        private void send(Intent intent) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        @JavascriptInterface
        public void closeWindow(String msg) {
            send(new Intent("QK_CS_JS_CLOSE_WINDOW").putExtra("msg", msg));
        }

        @JavascriptInterface
        public void changeConnectState(String state) {
            // The cached state is updated before the broadcast, so a receiver that calls
            // getConnectState sees the new value. Text that is not a number makes parseInt throw,
            // and then nothing is sent.
            connectState = Integer.parseInt(state);
            send(new Intent("QK_CS_JS_CONNECT_STATE_CHANGED").putExtra("state", state));
        }

        @JavascriptInterface
        public void openImage(String url) {
            send(new Intent("QK_CS_JS_OPEN_IMAGE").putExtra("url", url));
        }

        @JavascriptInterface
        public void openUrl(String url) {
            send(new Intent("QK_CS_JS_OPEN_URL").putExtra("url", url));
        }

        @JavascriptInterface
        public void showClickHot() {
            send(new Intent("QK_CS_JS_SHOW_CLICK_HOT"));
        }
    }
}
