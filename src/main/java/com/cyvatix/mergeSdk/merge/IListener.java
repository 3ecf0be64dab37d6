/*
 * Every success event has its own method, while every failure or note, whatever its source, comes
 * through the single onResult method with a negative code.
 */
package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.verify.SDKToken;

/**
 * Results absSDK hands back to the game side.
 */
public interface IListener {
    void onInit();

    void onLoginResult(SDKToken token);

    void onLogout();

    void onPayResult();

    void onExit();

    /**
     * Failures and notes, by code (-10 init, -30 login, -40 not logged in, -50 pay, -60 login
     * check, -70 other).
     */
    void onResult(int code, String msg);
}
