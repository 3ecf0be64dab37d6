/*
 * Holds the user plugin and routes account calls to it. init takes plugin 1 from ConfigLoader, or
 * builds a UserPluginImpl from absSDK's context, which in turn initialises ChannelSdkImpl. After
 * that, each call logs its name and forwards. Before init, every call does nothing and
 * isSupportMethod answers false.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.ConfigLoader;
import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.absSDK;
import com.cyvatix.mergeSdk.merge.impl.UserPluginImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

public class UserManager {

    private static UserManager instance;
    private IUser userPlugin;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void init() {
        // The cast throws ClassCastException if the configured plugin is not an IUser.
        userPlugin = (IUser) ConfigLoader.getInstance().getPlugin(1);

        if (userPlugin == null) {
            // getContext is handed to a constructor that takes an Activity, and building this
            // fallback also runs ChannelSdkImpl.init.
            userPlugin = new UserPluginImpl(absSDK.getInstance().getContext());
        }
        LogUtil.d("init plgUser");
    }

    /**
     * 提交游戏拓展数据
     */
    public void submitExtraData(UserExtraData userExtraData) {
        if (userPlugin != null) {
            LogUtil.d("submitExtraData:" + userExtraData);
            userPlugin.submitExtraData(userExtraData);
        }
    }

    public boolean isSupportMethod(String method) {
        // Answers false until init sets a plugin; after that the plugin decides. For example,
        // UserPluginImpl answers true for "login" and false for "exit".
        return userPlugin == null ? false : userPlugin.isSupportMethod(method);
    }

    /**
     * 自定义登录
     */
    public void loginCustom(String customParams) {
        if (userPlugin != null) {
            LogUtil.d("loginCustom");
            userPlugin.loginCustom(customParams);
        }
    }

    /**
     * 登录
     */
    public void login() {
        if (userPlugin != null) {
            LogUtil.d("login");
            userPlugin.login();
        }
    }

    /**
     * 退出
     */
    public void exit() {
        // With UserPluginImpl, exit, postGiftCode, switchLogin and queryAntiAddiction reach empty
        // methods, so only this log line shows the call happened.
        if (userPlugin != null) {
            LogUtil.d("exit");
            userPlugin.exit();
        }
    }

    /**
     * 提交礼包码
     */
    public void postGiftCode(String giftCode) {
        if (userPlugin != null) {
            LogUtil.d("postGiftCode");
            userPlugin.postGiftCode(giftCode);
        }
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
        if (userPlugin != null) {
            LogUtil.d("switchLogin");
            userPlugin.switchLogin();
        }
    }

    /**
     * 登出
     */
    public void logout() {
        if (userPlugin != null) {
            LogUtil.d("logout");
            userPlugin.logout();
        }
    }

    /**
     * 实名检查，防沉迷验证
     */
    public void realNameRegister() {
        if (userPlugin != null) {
            LogUtil.d("realNameRegister");
            userPlugin.realNameRegister();
        }
    }
    /**
     * 查询防沉迷信息
     */
    public void queryAntiAddiction() {
        if (userPlugin != null) {
            LogUtil.d("queryAntiAddiction");
            userPlugin.queryAntiAddiction();
        }
    }
}
