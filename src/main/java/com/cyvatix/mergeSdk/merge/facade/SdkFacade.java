package com.cyvatix.mergeSdk.merge.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.absSDK;
import com.cyvatix.mergeSdk.merge.plugin.UserManager;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * Thin entry point. Every call goes to the single absSDK instance, except exit and
 * isExitSupported, which go through UserManager.
 */
public class SdkFacade {
    private static SdkFacade instance;

    private SdkFacade() {
    }

    public static SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    /**
     * Attaches the context and stores the merge id and key. In init2 this runs before absSDK.init,
     * so both are set first.
     */
    private void setupSdk(Context context,String mergeId, String mergeKey){
        absSDK.getInstance().onAppAttachBaseContext(context);
        absSDK.getInstance().setMergeParams(mergeId,mergeKey);
    }

    public String order2(OrderParams orderParams){
        return absSDK.getInstance().order(orderParams);
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        absSDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }


    /**
     * Order matters: context and merge params first, then init, then onCreate.
     */
    public void init2(Activity activity,Boolean isLandscape,String mergeId, String mergeKey){
        setupSdk(activity,mergeId,mergeKey);
        absSDK.getInstance().init(activity,isLandscape);
        absSDK.getInstance().onCreate();
    }

    public void onNewIntent2(Intent intent) {
        absSDK.getInstance().onNewIntent(intent);
    }

    public void setSdkListener(CyvaTixListener listener){
        absSDK.getInstance().setSDKListener(listener);
    }

    public void pay2(PayParams payParams){
        absSDK.getInstance().pay(payParams);
    }

    public void share2(ShareParams shareParams){
        absSDK.getInstance().share(shareParams);
    }

    public void submitExtraData2(UserExtraData userExtraData){
        absSDK.getInstance().submitExtraData(userExtraData);
    }

    public void runOnMainThread2(Runnable runnable) {
        absSDK.getInstance().runOnMainThread(runnable);
    }

    public void loginCustom(String customParams){
        absSDK.getInstance().login(customParams);
    }

    public void login2(){
        absSDK.getInstance().login();
    }

    public void postGiftCode2(String giftCode){
        absSDK.getInstance().postGiftCode(giftCode);
    }

    public void switchLogin2(){
        absSDK.getInstance().switchLogin();
    }

    public void logout2(){
        absSDK.getInstance().logout();
    }

    /**
     * False until UserManager.init has set a plugin. The default UserPluginImpl does not list
     * "exit", so with it this reports false.
     */
    public boolean isExitSupported(){
        return UserManager.getInstance().isSupportMethod("exit");
    }

    public void onStart2() {
        absSDK.getInstance().onStart();
    }

    public void onPause2() {
        absSDK.getInstance().onPause();
    }

    public void onResume2() {
        absSDK.getInstance().onResume();
    }

    public void onStop2() {
        absSDK.getInstance().onStop();
    }

    public void onDestroy2() {
        absSDK.getInstance().onDestroy();
    }

    public void onRestart2() {
        absSDK.getInstance().onRestart();
    }

    /**
     * Goes to the user plugin, not absSDK, and does nothing before UserManager.init.
     */
    public void exit() {
        UserManager.getInstance().exit();
    }

    public void realNameRegister() {
        absSDK.getInstance().realName();
    }

    public void queryAntiAddiction2() {
        absSDK.getInstance().queryAntiAddiction();
    }
}
