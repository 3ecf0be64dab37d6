/*
 * Default user plugin. It forwards login, logout, the real-name check and extra data to
 * ChannelSdkImpl and treats the other calls as no-ops. Building it initialises the channel SDK
 * with the given activity.
 */
package com.cyvatix.mergeSdk.merge.impl;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.utils.Arrays;

public class UserPluginImpl implements IUser {
    private Activity activity;

    public UserPluginImpl(Activity activity) {
        this.activity = activity;
        // Creating this plugin is what triggers ChannelSdkImpl.init, so the channel listener and
        // the channel info parse happen during UserManager.init.
        ChannelSdkImpl.getInstance().init(this.activity);
    }

    /**
     * Field initialisers run before the constructor body, so this list is set even though it is
     * declared later. "exit", "switchLogin" and any other unlisted name report as unsupported.
     */
    private String[] supportedMethods = new String[]{"login", "submitExtraData", "logout"};

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void loginCustom(String enterParams) {}

    @Override
    public void login() {ChannelSdkImpl.getInstance().login();}

    @Override
    public void logout() {ChannelSdkImpl.getInstance().logout();}

    @Override
    public void realNameRegister() {
        ChannelSdkImpl.getInstance().realNameRegister();
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData param) {ChannelSdkImpl.getInstance().submitExtendData(param);}

    @Override
    public void exit() {}

    @Override
    public void postGiftCode(String giftCode) {}

    @Override
    public void switchLogin() {}

    /**
     * NOTE: This function currently does nothing
     */
    @Override
    public void queryAntiAddiction() {
    }
}
