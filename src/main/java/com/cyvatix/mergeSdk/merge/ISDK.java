/*
 * Operations a channel SDK offers the plugins, from init and login through pay, account and
 * anti-addiction calls to share. Every call is void, so outcomes must come back by some route
 * other than a return value.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Context;

import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * A channel SDK as the plugins drive it.
 */
public interface ISDK {
    void init(Context context);

    void loginCustom(String params);

    void login();

    void logout();

    void pay(PayParams param);

    void submitExtendData(UserExtraData data);

    void exit();

    void postGiftCode(String giftCode);

    void switchLogin();

    void showAccountCenter();

    void realNameRegister();

    void queryAntiAddiction();

    void share(ShareParams params);
}
