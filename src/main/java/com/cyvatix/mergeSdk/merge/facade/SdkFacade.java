/*
 * Gives the game one entry point into the merge SDK. Each call is passed on to the absSDK
 * singleton, except exit and isExitSupported, which go to UserManager. The facade keeps no state
 * beyond its own lazily created instance, so all state lives in absSDK and the managers. init
 * comes first: it attaches the context and the merge id and key, then runs absSDK.init and
 * onCreate in that order. The lifecycle methods, onActivityResult and onNewIntent are forwarded
 * unchanged, for the host activity's matching hooks to call.
 */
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

public class SdkFacade {
    private static SdkFacade instance;

    private SdkFacade() {
    }

    /**
     * Built on the first call and reused afterwards; the private constructor makes this the only
     * way to get the facade.
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    /**
     * Attaches the context and stores the merge id and key. In init this runs before absSDK.init,
     * so both are set first.
     */
    private void setupSdk(Context context,String mergeId, String mergeKey){
        absSDK.getInstance().onAppAttachBaseContext(context);
        absSDK.getInstance().setMergeParams(mergeId,mergeKey);
    }

    public String order(OrderParams orderParams){
        return absSDK.getInstance().order(orderParams);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        absSDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }


    /**
     * The activity also serves as the Context for setupSdk, and onCreate is fired right after
     * init, so absSDK sees the creation event without the host calling it separately.
     */
    public void init(Activity activity,Boolean isLandscape,String mergeId, String mergeKey){
        setupSdk(activity,mergeId,mergeKey);
        absSDK.getInstance().init(activity,isLandscape);
        absSDK.getInstance().onCreate();
    }

    public void onNewIntent(Intent intent) {
        absSDK.getInstance().onNewIntent(intent);
    }

    public void setSdkListener(CyvaTixListener listener){
        absSDK.getInstance().setSDKListener(listener);
    }

    public void pay(PayParams payParams){
        absSDK.getInstance().pay(payParams);
    }

    public void share(ShareParams shareParams){
        absSDK.getInstance().share(shareParams);
    }

    public void submitExtraData(UserExtraData userExtraData){
        absSDK.getInstance().submitExtraData(userExtraData);
    }

    public void runOnMainThread(Runnable runnable) {
        absSDK.getInstance().runOnMainThread(runnable);
    }

    /**
     * Goes to the absSDK login overload that takes a string, not to a separately named method.
     */
    public void loginCustom(String customParams){
        absSDK.getInstance().login(customParams);
    }

    public void login(){
        absSDK.getInstance().login();
    }

    public void postGiftCode(String giftCode){
        absSDK.getInstance().postGiftCode(giftCode);
    }

    public void switchLogin(){
        absSDK.getInstance().switchLogin();
    }

    public void logout(){
        absSDK.getInstance().logout();
    }

    /**
     * Asks the user plugin whether it lists "exit". With no plugin yet the answer is false, and
     * UserPluginImpl does not list "exit", so with that plugin the answer is also false.
     */
    public boolean isExitSupported(){
        return UserManager.getInstance().isSupportMethod("exit");
    }

    public void onStart() {
        absSDK.getInstance().onStart();
    }

    public void onPause() {
        absSDK.getInstance().onPause();
    }

    public void onResume() {
        absSDK.getInstance().onResume();
    }

    public void onStop() {
        absSDK.getInstance().onStop();
    }

    public void onDestroy() {
        absSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        absSDK.getInstance().onRestart();
    }

    /**
     * Bypasses absSDK; UserManager ignores the call when it holds no user plugin.
     */
    public void exit() {
        UserManager.getInstance().exit();
    }

    /**
     * Forwarded to absSDK under its own name, realName.
     */
    public void realNameRegister() {
        absSDK.getInstance().realName();
    }

    public void queryAntiAddiction() {
        absSDK.getInstance().queryAntiAddiction();
    }
}
