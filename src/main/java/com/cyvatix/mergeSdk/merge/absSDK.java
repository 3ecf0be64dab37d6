/*
 * Central singleton in front of a merged channel SDK. The host app calls onAppAttachBaseContext to
 * load configuration, then init to check the network and fetch channel info in the background,
 * after which the plugin managers are started and onInit marks the SDK ready. Public actions such
 * as login, pay, share and logout check that ready flag, show a retry/exit dialog when it is
 * unset, and otherwise post the call to the matching plugin manager on the main thread. Results
 * come back through the on* methods, which update the shared login state and forward to the single
 * registered IListener. Activity lifecycle calls are relayed to the single IActivityCallback.
 * Server work for channel info, login checks, orders, user data and pay notifications runs through
 * AsyncTask.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cyvatix.mergeSdk.merge.plugin.ExtraPlugin;
import com.cyvatix.mergeSdk.merge.plugin.LifecyclePlugin;
import com.cyvatix.mergeSdk.merge.plugin.PayManager;
import com.cyvatix.mergeSdk.merge.plugin.PushManager;
import com.cyvatix.mergeSdk.merge.plugin.ShareManager;
import com.cyvatix.mergeSdk.merge.plugin.UserManager;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.merge.verify.ServerApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class absSDK {
    /**
     * Created lazily by getInstance; every caller shares this one object and all of its state.
     */
    private static absSDK instance = null;

    private Activity mContext;
    private Bundle metaData;
    private SDKParams developInfo;
    private String mergeAppId;
    private String mergeAppKey;
    private String mergeChannel;
    private String channelInfo;
    /**
     * sdkUserID and userID stay "0" until a successful token check in onAuthResult replaces them;
     * order parses userID as an int, so the default gives uid 0.
     */
    private String sdkUserID = "0";
    private String userID = "0";
    private SDKToken tokenData = null;   //用户token信息

    private String orderID = null;
    /**
     * Set true only by onInit, and set false by a failed channel-info check or by onResult with
     * code -10; every guarded public action reads it.
     */
    private boolean isInited = false; //初始化状态
    private boolean isLogined = false;//登录状态
    private boolean DEBUG = false;    //Log开关

    /**
     * Shared by the channel-info parser, onResult and the reInit dialog: the parser overwrites it
     * with the server's state msg, and reInit shows whatever it holds at that moment.
     */
    String errMsg = "初始化错误";    //SDK初始化的错误信息

    /**
     * Bound to the main Looper at construction, so runOnMainThread has a handler and posts here
     * rather than falling back to the Activity.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * setSDKListener and setActivityCallback only add to an empty list, so each list holds at most
     * one entry and later registrations are ignored.
     */
    private List<IListener> listeners = new ArrayList<>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);

    /**
     * 获取SDK单例
     *
     * @return SDK实例化唯一
     */
    public static absSDK getInstance() {
        if (instance == null) {
            instance = new absSDK();
        }
        return instance;
    }

    private absSDK() {
    }

    /**
     * 登入结果回调 ，调用相应插件处理
     *
     * @param token 验证结果
     */
    private void onAuthResult(SDKToken token) {
        // On success the IDs, token and login flag are stored before listeners run, so a listener
        // can already read getUserID and getUToken. On failure nothing is changed and the failure
        // is reported as code -60 with the server's message.
        if (token.isSuc()) {
            this.sdkUserID = token.getSdkUserID();
            this.userID = token.getUserID();
            this.tokenData = token;
            this.isLogined = true;

            for (IListener listener : listeners) {
                listener.onLoginResult(token);
            }
            LogUtil.d("验证成功");
        } else {
            LogUtil.e("验证失败:" + token.getErrorMsg());
            onResult(-60, "msg:" + token.getErrorMsg());
        }
    }

    /**
     * 初始化各插件
     */
    private void initPlg() {
        // Managers start in this fixed order; an exception from any of them is printed and the
        // managers after it in the list are not initialised.
        try {
            PushManager.getInstance().init();
            UserManager.getInstance().init();
            PayManager.getInstance().init();
            ShareManager.getInstance().init();
            //初始化生命周期和一些扩展方法
            LifecyclePlugin.getInstance().init();
            ExtraPlugin.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化失败时提示重试或退出
     */
    private void reInit() {
        // Needs mContext from init, and must run on the main thread because it shows a dialog; the
        // guarded public actions call it whenever isInited is false.
        LogUtil.e("context:" + mContext);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("错误");
        builder.setMessage("未初始化成功:" + errMsg);
        builder.setCancelable(true);

        // Retry goes straight to initSDK, skipping the network check and log setup done in init.
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initSDK();
            }
        });

        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exit finishes the Activity and then ends the whole process with status 0.
                mContext.finish();
                System.exit(0);
            }
        });
        builder.show();
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public Activity getContext() {
        return mContext;
    }

    public String getMergeAppId() {
        return mergeAppId;
    }

    public String getMergeAppKey() {
        return mergeAppKey;
    }

    public String getMergeChannel() {
        return mergeChannel;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public String getSDKUserID() {
        return this.sdkUserID;
    }

    public String getSDKVersionCode() {
        // Reads the params loaded in onAppAttachBaseContext; before that call developInfo is null
        // and the fallback below is returned.
        if (developInfo != null && developInfo.contains("SDK_VERSION_CODE")) {
            return developInfo.getString("SDK_VERSION_CODE");
        }
        return "";
    }

    public SDKToken getUToken() {
        return tokenData;
    }

    public String getUUID() {
        return SDKTools.creatUUID(this.mContext);
    }

    public String getUserID() {
        return this.userID;
    }

    /**
     * 初始化
     *
     * @param context    Activity上下文
     * @param defaultLog 默认是否输出log
     */
    public void init(Activity context, Boolean defaultLog) {
        // mContext must be set first, because reInit, the permission checks and the background
        // tasks all use it.
        mContext = context;
        //meta data 中的SHOW_LOG优先于默认参数
        String debug = SDKTools.getMetaData(context, "SHOW_LOG");
        if (debug != null) {
            defaultLog = Boolean.parseBoolean(debug);
        }
        Log.e("debug", defaultLog + "");
        DEBUG = defaultLog;
        //检查所需权限
        SDKTools.checkPermission(context);

        // Without a network the dialog appears at once with a network error message, and no
        // request is made.
        if (!SDKTools.isNetworkAvailable(context)) {
            errMsg = "网络连接失败";
            reInit();
        } else {
            initSDK();
        }
    }

    public void initSDK() {
        // Once onInit has set isInited, repeated calls do nothing.
        if (!isInited) {
            new AsyncTask() {
                protected String loadChannelInfo(Object... params) {
                    SDKTools.checkPermission(mContext);  //检查所需权限
                    // Runs on the AsyncTask worker thread; the returned string is handed to
                    // onPostExecute on the main thread.
                    return ServerApi.getChannelInfo();
                }

                @Override
                protected void onPostExecute(Object o) {
                    onChannelInfo((String) o);
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return loadChannelInfo(params);
                }

                /**
                 * 返回初始化结果
                 * @param result
                 */
                protected void onChannelInfo(String result) {
                    // On failure, onResult with code -10 notifies the listener. On success, the
                    // raw response is kept as channelInfo for getChannelInfo and the plugins are
                    // started.
                    if (!isInitSuccess(result)) {
                        LogUtil.e("init faile." + errMsg);
                        isInited = false;
                        onResult(-10, errMsg);
                    } else {
                        channelInfo = result;
                        initPlg();
                    }
                }

                /**
                 * 根据返回结果判断是否需要继续
                 * @param result
                 * @return
                 */
                private boolean isInitSuccess(String result) {
                    // For an empty response, one that is not JSON or one with no state object,
                    // errMsg keeps its previous text, so the dialog shows the last known message.
                    if (TextUtils.isEmpty(result)) {
                        return false;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject state = json.getJSONObject("state");
                        // A missing code reads as 0, which counts as failure. Example:
                        // {"state":{"code":1,"msg":"ok"}} passes and sets errMsg to "ok", while
                        // {"state":{"code":0,"msg":"bad"}} fails with errMsg "bad".
                        int code = state.optInt("code", 0);
                        errMsg = state.optString("msg");

                        if (code == 0) {
                            //初始化信息错误
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
            }.execute();
        }
    }

    /**
     * Log开关，默认关闭
     */
    public boolean isDebug() {
        return DEBUG;
    }

    /**
     * 开屏介绍，默认关闭
     */
    public boolean isSDKShowSplash() {
        // Only the text "true", in any letter case, enables the splash; missing params or any
        // other value give false.
        if (developInfo != null && developInfo.contains("SDK_SHOW_SPLASH")) {
            String str = developInfo.getString("SDK_SHOW_SPLASH");
            return "true".equalsIgnoreCase(str);
        }
        return false;
    }

    /**
     * 调用登录
     */
    public void login() {
        // Guarded actions never queue work before init: they show the retry dialog instead, and
        // the request itself is dropped.
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().login();
                }
            });
        }
    }

    /**
     * <p>按指定方式登入</>
     *
     * @param loginType 登入方式
     */
    public void login(final String loginType) {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().loginCustom(loginType);
                }
            });
        }
    }

    /**
     * 子渠道SDK登出
     */
    public void logout() {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().logout();
                }
            });
        }
    }

    /**
     * 异步通知 onActivityResult 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks == null) {
            return;
        }
        // Each lifecycle forwarder relays to the one callback registered through
        // setActivityCallback; with none registered, the loop does nothing.
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onActivityResult");
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 在Application的attachBaseContext方法中初始化部分参数
     */
    public void onAppAttachBaseContext(Context context) {
        // Must run before init and setMergeParams: it is the only place developInfo and metaData
        // are set, and the version, splash and channel lookups all read developInfo.
        ConfigLoader.getInstance().init(context);
        developInfo = ConfigLoader.getInstance().loadSDKParams(context);
        metaData = ConfigLoader.getInstance().loadMetaData(context);
    }

    /***************************************************************
     * 生命周期
     **********************************************************************/

    public void onCreate() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onCreate");
            callback.onCreate();
        }
    }

    public void onDestroy() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onDestroy");
            callback.onDestroy();
        }
    }

    public void onExit() {
        for (IListener listener : this.listeners) {
            listener.onExit();
        }
    }

    public void onInit() {
        // The only place isInited becomes true; the listener's onInit runs after the flag is set,
        // so it can call login or pay straight away.
        this.isInited = true;
        for (IListener listener : this.listeners) {
            listener.onInit();
            LogUtil.e("init success!!!");
        }
    }

    /**
     * 请求登入验证
     */
    public void onLoginResult(String tokenJson) {
        // The token check runs off the main thread; its outcome arrives later through
        // onAuthResult, not as a return value.
        new LoginTokenTask().execute(tokenJson);
    }

    /**
     * SDK登出
     */
    public void onLogout() {
        // Listeners and the lifecycle plugin are told first, then isLogined is cleared; sdkUserID,
        // userID and tokenData keep their last values.
        for (IListener listener : this.listeners) {
            listener.onLogout();
        }
        LifecyclePlugin.getInstance().onLogout();
        this.isLogined = false;
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onNewIntent");
            callback.onNewIntent(intent);
        }
    }

    public void onPause() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onPause");
            callback.onPause();
        }
    }

    public void onPayNotify(final String notifyData) {
        // Runs in the background and returns at once: the server's answer to checkPayOrder is
        // discarded and nothing is reported to listeners.
        new AsyncTask() {
            protected Void notifyServer(Void... params) {
                ServerApi.checkPayOrder(notifyData);
                return null;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return notifyServer((Void[]) params);
            }
        }.execute(new Void[0]);
    }

    public void onPayResult() {
        for (IListener listener : this.listeners) {
            listener.onPayResult();
        }
    }

    public void onRestart() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onRestart");
            callback.onRestart();
        }
    }

    /**
     * SDK中一些需要告诉给CP端的备注信息
     *
     * @param code
     * @param msg
     */
    public void onResult(int code, String msg) {
        // Code -10 is the init-failure code: besides notifying the listener, it clears isInited
        // and stores msg so the next reInit dialog shows it.
        if (code == -10) {
            this.isInited = false;
            this.errMsg = msg;
            LogUtil.e("init faile!!!" + errMsg);
        }
        // 订单解析错误时提示PayActivity配置错误
        if (msg.equals("解析订单错误")) {
            msg = "com.cyvatix.sdk.inner.ui.Activity.PayActivity配置错误";
            LogUtil.e("pay faile!!!" + msg);
        }
        for (IListener listener : this.listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onResume() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onResume");
            callback.onResume();
        }
    }

    public void onStart() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onStart");
            callback.onStart();
        }
    }

    public void onStop() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            LogUtil.e("onStop");
            callback.onStop();
        }
    }

    /**
     * 请求创建订单
     *
     * @param params 订单参数
     * @return 返回订单号
     */

    public String order(final OrderParams params) {
        if (!isInited) {
            reInit();
            return null;
        } else {
            try {
                // Before login userID is "0", so orders carry uid 0; a non-numeric userID makes
                // parseInt throw NumberFormatException, which the handlers below do not catch and
                // which reaches the caller.
                params.setUid(Integer.parseInt(this.userID));
                // get() blocks the calling thread until the order request returns. If it is
                // interrupted or fails, null is returned.
                this.orderID = null;
                // The value from get() is the string returned by ServerApi.createOrder;
                // onOrderCreated does nothing with it.
                this.orderID =
                        (String) new AsyncTask() {
                            protected String requestOrder(Object... args) {
                                SDKTools.checkPermission(mContext);  //检查所需权限
                                return ServerApi.createOrder(params);
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                onOrderCreated((String) o);
                            }

                            @Override
                            protected Object doInBackground(Object[] args) {
                                return requestOrder(args);
                            }

                            protected void onOrderCreated(String string) {
                            }
                        }.execute().get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        // Returns null when the SDK is not initialised or the wait ends in an exception; otherwise
        // returns the result of the order request, which also stays in orderID.
        return this.orderID;
    }

    /**
     * 提交选购商品进行支付
     *
     * @param params 商品信息
     */
    public void pay(final PayParams params) {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PayManager.getInstance().pay(params);
                }
            });
        }
    }

    /**
     * 兑换码，调用兑换接口
     *
     * @param code 礼品码
     */
    public void postGiftCode(final String code) {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().postGiftCode(code);
                }
            });
        }
    }

    /**
     * 查询防沉迷信息
     */
    public void queryAntiAddiction() {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().queryAntiAddiction();
                }
            });
        }
    }

    /**
     * 实名认证
     */
    public void realName() {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().realNameRegister();
                }
            });
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // post always queues the runnable, so even a caller already on the main thread gets the
        // work only after it returns.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mContext != null) {
            mContext.runOnUiThread(runnable);
        }
    }

    /**
     * 设置Activity生命周期回调
     *
     * @param listener
     */
    public void setActivityCallback(IActivityCallback listener) {
        // Accepted only when the callback is non-null and the list is empty; a second callback is
        // dropped even if it is a different object.
        if (!activityCallbacks.contains(listener) && activityCallbacks.size() == 0 && listener != null) {
            activityCallbacks.add(listener);
        }
    }

    public void setMergeParams(String appId, String appKey) {
        this.mergeAppId = appId;
        this.mergeAppKey = appKey;
        // Without MERGE_CHANNEL in the loaded params, including when onAppAttachBaseContext was
        // never called, the channel falls back to "2".
        if (developInfo != null && developInfo.contains("MERGE_CHANNEL")) {
            this.mergeChannel = developInfo.getString("MERGE_CHANNEL");
        } else {
            this.mergeChannel = "2";
        }
    }

    /**
     * 设置SDK事件监听
     *
     * @param listener
     */
    public void setSDKListener(IListener listener) {
        if (!listeners.contains(listener) && listeners.size() == 0 && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Overwrites only sdkUserID; the next successful check in onAuthResult replaces it again.
     */
    public void setSdkUserID(String userID) {
        this.sdkUserID = userID;
    }

    /**
     * 分享
     *
     * @param params
     */
    public void share(final ShareParams params) {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ShareManager.getInstance().share(params);
                }
            });
        }
    }

    public void submitExtraData(final UserExtraData extraData) {
        // Guarded by login state rather than init state; without a login the listener gets code
        // -40 and nothing is sent.
        if (!isLogined) {
            onResult(-40, "用户未登录");
        } else {
            // The same data goes two ways at once: to UserManager on the main thread and to the
            // server on a worker thread, with no ordering between the two.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().submitExtraData(extraData);
                }
            });

            //提交到服务器
            new AsyncTask() {
                protected Void submitToServer(Void... params) {
                    ServerApi.submitUserInfo(extraData);
                    return null;
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return submitToServer((Void[]) params);
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * 用户切换
     */
    public void switchLogin() {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().switchLogin();
                }
            });
        }
    }

    /**
     * 登入验证任务
     */
    class LoginTokenTask extends AsyncTask<String, Void, SDKToken> {
        /**
         * Runs on the worker thread; strings[0] is the token JSON that onLoginResult passed to
         * execute.
         */
        protected SDKToken fetchLoginToken(String... strings) {
            String tokenJson = strings[0];
            SDKTools.checkPermission(mContext);  //检查所需权限

            //请求服务器校验
            return ServerApi.checkLogin(tokenJson);
        }

        @Override
        protected void onPostExecute(SDKToken token) {
            // onPostExecute runs on the main thread, so onAuthResult and the listener callbacks it
            // triggers also run there.
            onLoginToken(token);
        }

        @Override
        protected SDKToken doInBackground(String[] params) {
            return fetchLoginToken(params);
        }

        protected void onLoginToken(SDKToken token) {
            onAuthResult(token);
        }
    }
}
