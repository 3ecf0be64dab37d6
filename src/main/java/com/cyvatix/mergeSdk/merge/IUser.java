/*
 * Slot-1 plugin covering login, logout, account and anti-addiction calls. isSupportMethod lets a
 * caller test a method by name before invoking it. showAccountCenter is the only action here that
 * returns a boolean.
 */
package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * The user plugin (config slot 1).
 */
public interface IUser {
    boolean isSupportMethod(String method);

    void loginCustom(String enterParams);

    void login();

    void logout();

    void realNameRegister();

    boolean showAccountCenter();

    void submitExtraData(UserExtraData param);

    void exit();

    void postGiftCode(String giftCode);

    void switchLogin();

    void queryAntiAddiction();
}
