/*
 * Checks the merge SDK's refusals against TestHost's server. A wrong key or an unknown app id
 * reports "-10" with the server's reason and never counts an init. Login after a failed init shows
 * a retry dialog with that reason. No network shows the dialog at once. Role data before login
 * reports "-40" without reaching the server.
 */
package com.cyvatix.mergeSdk;

import static org.cocos2dx.lua.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;

import org.cocos2dx.lua.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.MergeServer;

/** The merge SDK's refusals: none of these lets init succeed. */
@RunWith(RobolectricTestRunner.class)
public class CyvaTixSDKRefusalTest {
    static final CyvaTixSDKTest.Recorder listener = new CyvaTixSDKTest.Recorder();
    static final CyvaTixSDK sdk = CyvaTixSDK.getInstance();

    static Activity start() throws Exception {
        TestHost.server();
        sdk.wdSetSdkListener(listener);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String dialogMessage() {
        // Reads the message of the latest alert dialog shown in the test.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void refusedChannelInfoReportsMinus10AndRetryDialogShowsServerMessage() throws Exception {
        Activity activity = start();
        sdk.wdInital(activity, true, MergeServer.APP_ID, "wrong key");
        waitFor(() -> listener.got("-10 sign error"));
        // Login after the refused init does not log in; it shows the retry dialog carrying the
        // server's reason.
        sdk.wdLogin();
        assertEquals("未初始化成功:sign error", dialogMessage());

        sdk.wdInital(activity, true, "1", MergeServer.APP_KEY);
        waitFor(() -> listener.got("-10 unknown app"));
        assertEquals(0, listener.inits);
    }

    @Test
    public void noNetworkShowsRetryDialog() throws Exception {
        Activity activity = start();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        sdk.wdInital(activity, true, MergeServer.APP_ID, MergeServer.APP_KEY);
        // Checked without waiting: with no active network, the dialog appears during wdInital
        // itself.
        assertEquals("未初始化成功:网络连接失败", dialogMessage());
    }

    @Test
    public void roleDataBeforeLoginReportsMinus40() throws Exception {
        start();
        sdk.wdSubmitExtraData(new UserExtraData());
        assertTrue(listener.got("-40 用户未登录"));
        // The merge server's role list staying empty shows the refused data was never sent.
        assertTrue(TestHost.server().merge.roles.isEmpty());
    }
}
