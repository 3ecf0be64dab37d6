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

    public void wdInital(Activity activity, boolean isLandscape, String appId, String appKey) {
        SdkFacade.getInstance().init2(activity, isLandscape, appId, appKey);
    }

    public void wdLogin() {
        SdkFacade.getInstance().login2();
    }

    public void wdPay(PayParams payParams) {
        SdkFacade.getInstance().pay2(payParams);
    }

    public void wdSubmitExtraData(UserExtraData extraData) {
        SdkFacade.getInstance().submitExtraData2(extraData);
    }

    public boolean wdIsSupportExit() {
        return SdkFacade.getInstance().isExitSupported();
    }

    public void wdExit() {
        SdkFacade.getInstance().exit();
    }

    public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
        SdkFacade.getInstance().onActivityResult2(requestCode, resultCode, data);
    }

    public void wdonNewIntent(Intent intent) {
        SdkFacade.getInstance().onNewIntent2(intent);
    }

    public void wdonStart() {
        SdkFacade.getInstance().onStart2();
    }

    public void wdonRestart() {
        SdkFacade.getInstance().onRestart2();
    }

    public void wdonResume() {
        SdkFacade.getInstance().onResume2();
    }

    public void wdonPause() {
        SdkFacade.getInstance().onPause2();
    }

    public void wdonStop() {
        SdkFacade.getInstance().onStop2();
    }

    public void wdonDestroy() {
        SdkFacade.getInstance().onDestroy2();
    }
}
