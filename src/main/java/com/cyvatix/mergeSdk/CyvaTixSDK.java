/*
 * Gives the channel adapter one process-wide entry point into the merge SDK. Every wd-prefixed
 * method passes its arguments unchanged to the matching call on the SdkFacade singleton and keeps
 * no state of its own. Results reach the game through the listener given to wdSetSdkListener
 * rather than as return values. The one exception is wdIsSupportExit, which returns the facade's
 * answer directly.
 */
package com.cyvatix.mergeSdk;

import android.app.Activity;
import android.content.Intent;

import com.cyvatix.mergeSdk.merge.facade.SdkFacade;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * The merge SDK as the channel adapter sees it. Each call goes on to SdkFacade.
 */
public class CyvaTixSDK {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static CyvaTixSDK instance;

    private CyvaTixSDK() {
    }

    public static CyvaTixSDK getInstance() {
        if (instance == null) {
            instance = new CyvaTixSDK();
        }
        return instance;
    }

    public void wdSetSdkListener(CyvaTixListener listener) {
        SdkFacade.getInstance().setSdkListener(listener);
    }

    /**
     * Nothing is checked here, so empty or null credentials reach SdkFacade.init exactly as given.
     */
    public void wdInital(Activity activity, boolean isLandscape, String appId, String appKey) {
        SdkFacade.getInstance().init(activity, isLandscape, appId, appKey);
    }

    public void wdLogin() {
        SdkFacade.getInstance().login();
    }

    public void wdPay(PayParams payParams) {
        SdkFacade.getInstance().pay(payParams);
    }

    public void wdSubmitExtraData(UserExtraData extraData) {
        SdkFacade.getInstance().submitExtraData(extraData);
    }

    /**
     * The facade's boolean is passed back unchanged; every other call here returns nothing.
     */
    public boolean wdIsSupportExit() {
        return SdkFacade.getInstance().isExitSupported();
    }

    public void wdExit() {
        SdkFacade.getInstance().exit();
    }

    /**
     * Each wdon method relays the host Activity callback of the same name, so the facade sees an
     * event only if the host calls the matching method from that callback.
     */
    public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
        SdkFacade.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void wdonNewIntent(Intent intent) {
        SdkFacade.getInstance().onNewIntent(intent);
    }

    public void wdonStart() {
        SdkFacade.getInstance().onStart();
    }

    public void wdonRestart() {
        SdkFacade.getInstance().onRestart();
    }

    public void wdonResume() {
        SdkFacade.getInstance().onResume();
    }

    public void wdonPause() {
        SdkFacade.getInstance().onPause();
    }

    public void wdonStop() {
        SdkFacade.getInstance().onStop();
    }

    public void wdonDestroy() {
        SdkFacade.getInstance().onDestroy();
    }
}
