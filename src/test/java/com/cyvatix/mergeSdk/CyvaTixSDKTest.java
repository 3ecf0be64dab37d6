/*
 * Drives the merge SDK through the CyvaTixSDK entry points and SdkFacade, then checks what reaches
 * the shared Recorder, the stub merge server and the channel's log. init() makes sure the stub
 * server is running and initialises the SDK only while the Recorder has seen no init, so every
 * test can call it. login() builds on init and clears the stored token before signing in, so its
 * wait ends only on a fresh answer. The listener and sdk are static, so counters such as logouts
 * and pays add up across tests, and each count assertion expects exactly one such event in the
 * whole run.
 */
package com.cyvatix.mergeSdk;

import static org.cocos2dx.lua.TestHost.logged;
import static org.cocos2dx.lua.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.absSDK;
import com.cyvatix.mergeSdk.merge.facade.SdkFacade;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.sdk.CyvaTixChannelSDK;

import org.cocos2dx.lua.TestHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.MergeServer;

/**
 * The merge SDK, called as the channel adapter calls it. absSDK is one per JVM, so init
 * and sign-in run once and the tests share them.
 */
@RunWith(RobolectricTestRunner.class)
public class CyvaTixSDKTest {
    /** Records what the SDK hands back. */
    static class Recorder implements CyvaTixListener {
        /**
         * Volatile because the SDK's callbacks write these counters on other threads while waitFor
         * polls them on the test thread.
         */
        volatile int inits, logouts, pays;
        volatile SDKToken token;
        /**
         * A CopyOnWriteArrayList lets got() iterate on the test thread while callbacks add
         * results.
         */
        final List<String> results = new CopyOnWriteArrayList<String>();

        public void onInit() { inits++; }
        public void onLoginResult(SDKToken t) { token = t; }
        public void onLogout() { logouts++; }
        public void onPayResult() { pays++; }
        public void onExit() { }
        /**
         * Each result is stored as "code message", so onResult(-60, "msg:login check failed")
         * becomes "-60 msg:login check failed", which got("-60 msg:login check failed") then
         * finds.
         */
        public void onResult(int code, String msg) { results.add(code + " " + msg); }

        /**
         * Matches by prefix, so a caller can pass just a code such as "-10" to match that code
         * with any message.
         */
        boolean got(String result) {
            for (String r : results) {
                if (r.startsWith(result)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final Recorder listener = new Recorder();
    static final CyvaTixSDK sdk = CyvaTixSDK.getInstance();

    /**
     * TestHost.server() runs even when init has already happened, so the stub server exists for
     * every caller; the inits guard keeps the SDK initialised once per JVM.
     */
    static void init() throws Exception {
        TestHost.server();
        if (listener.inits == 0) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            sdk.wdSetSdkListener(listener);
            sdk.wdInital(activity, true, MergeServer.APP_ID, MergeServer.APP_KEY);
            // Waits for exactly one init callback, so a second init callback would make this wait
            // time out.
            waitFor(() -> listener.inits == 1);
        }
    }

    static SDKToken login() throws Exception {
        init();
        // Cleared first; otherwise the token left by an earlier login would end the wait at once.
        listener.token = null;
        sdk.wdLogin();
        waitFor(() -> listener.token != null);
        return listener.token;
    }

    @Test
    public void initReachesListenerThroughChannelInfoAndChannel() throws Exception {
        init();
        assertEquals(1, listener.inits);
        // No result starting with "-10" may have been recorded while initialising.
        assertFalse(listener.got("-10"));
    }

    /** Also proves the channel info parse: the server checks what the cpLoginKey from it signed. */
    @Test
    public void loginGivesServerUserAndToken() throws Exception {
        SDKToken token = login();
        assertTrue(token.isSuc());
        assertTrue(token.getUserID().matches("\\d+"));
        assertEquals("u" + token.getUserID(), token.getUsername());
        assertFalse(token.get6kToken().isEmpty());
        assertEquals(token.getUserID(), absSDK.getInstance().getUserID());
        // A second sign-in must come back with the same server user id.
        assertEquals(token.getUserID(), login().getUserID());
    }

    @Test
    public void refusedLoginCheckReportsMinus60() throws Exception {
        init();
        // Feeds a login answer whose sign the server will refuse, so the SDK must report code -60
        // with the login-check message.
        absSDK.getInstance().onLoginResult("{\"appid\":\"600123\",\"uid\":\"x\",\"time\":\"1\",\"sign\":\"0\"}");
        waitFor(() -> listener.got("-60 msg:login check failed"));
    }

    @Test
    public void logoutReachesListener() throws Exception {
        login();
        SdkFacade.getInstance().logout();
        waitFor(() -> listener.logouts == 1);
    }

    @Test
    public void roleDataGoesToChannelAndServer() throws Exception {
        String userID = login().getUserID();
        UserExtraData role = new UserExtraData();
        role.setRoleID("r42");
        role.setRoleName("Hero");
        role.setServerID(3);
        sdk.wdSubmitExtraData(role);
        List<JSONObject> roles = TestHost.server().merge.roles;
        // Waits for both effects, because the server record and the channel log arrive
        // independently.
        waitFor(() -> !roles.isEmpty() && logged(CyvaTixChannelSDK.TAG, "enterGame r42 Hero on 3"));
        assertEquals("r42", roles.get(0).getString("roleID"));
        assertEquals(userID, roles.get(0).getString("userID"));
    }

    @Test
    public void payIsCanceledUnlessBillingPaid() throws Exception {
        init();
        PayParams params = new PayParams();
        params.setProductID("7");
        params.setOrderID("cp-1");
        sdk.wdPay(params);
        // While the channel's billing is not paid, pay reports -50 and never calls onPayResult.
        waitFor(() -> listener.got("-50 未支付"));
        assertEquals(0, listener.pays);

        // The channel SDK is a singleton shared with other tests, so the paid flag is reset in
        // finally even when the wait fails.
        CyvaTixChannelSDK.getInstance().setBillingPaid(true);
        try {
            sdk.wdPay(params);
            waitFor(() -> listener.pays == 1);
        } finally {
            CyvaTixChannelSDK.getInstance().setBillingPaid(false);
        }
    }

    static String createOrder() throws Exception {
        init();
        // order() answers with a JSON string whose state.code is 1 on success and whose data holds
        // the new orderID.
        JSONObject answer = new JSONObject(SdkFacade.getInstance().order(new OrderParams()));
        assertEquals(1, answer.getJSONObject("state").getInt("code"));
        return answer.getJSONObject("data").getString("orderID");
    }

    @Test
    public void orderIsCreatedOnServer() throws Exception {
        assertTrue(TestHost.server().merge.orders.containsKey(createOrder()));
        // an order that does not come back gives no order id, not the last one
        Thread.currentThread().interrupt();
        assertNull(SdkFacade.getInstance().order(new OrderParams()));
    }

    @Test
    public void payNotifyChecksOrderOnServer() throws Exception {
        String orderID = createOrder();
        // A pay notification for the order makes the SDK ask the server to check that order, which
        // the server records in checkedOrders.
        absSDK.getInstance().onPayNotify(orderID);
        waitFor(() -> TestHost.server().merge.checkedOrders.contains(orderID));
    }

    @Test
    public void shareAnswersNotOpen() throws Exception {
        init();
        SdkFacade.getInstance().share(new ShareParams());
        waitFor(() -> logged("share", "分享功能未开放"));
    }

    @Test
    public void realNameCheckReachesChannel() throws Exception {
        init();
        SdkFacade.getInstance().realNameRegister();
        waitFor(() -> logged("MergeSDK", "onIDVerification"));
    }

    @Test
    public void exitIsNotSupportedByDefaultPlugin() throws Exception {
        init();
        assertFalse(sdk.wdIsSupportExit());
    }

    @Test
    public void lifecycleReachesChannel() throws Exception {
        init();
        sdk.wdonPause();
        sdk.wdonResume();
        sdk.wdonDestroy();
        assertTrue(logged(CyvaTixChannelSDK.TAG, "onActivityPause"));
        assertTrue(logged(CyvaTixChannelSDK.TAG, "onActivityResume"));
        assertTrue(logged(CyvaTixChannelSDK.TAG, "onActivityDestroy"));
    }
}
