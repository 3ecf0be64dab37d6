/*
 * Starts AppActivity with the stub servers, registers Lua callback 1 and signs in as Lua would,
 * waits until Lua has received login_success, then prints the SDK's messages, everything Lua
 * received and the signed-in user's name, id and login URL.
 */
package org.cocos2dx.lua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * The start (not a test: surefire runs it only when named): AppActivity under Robolectric with
 * the stub servers on this machine, then a login as Lua asks for it. It prints what came back.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Prints the port the stub servers listen on for this run.
        System.out.println("stub servers on 127.0.0.1:" + TestHost.server().port());
        TestHost.startApp();
        SexySDK.setNotifyCallBack(1);
        SexySDK.login();
        TestHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TestHost.luaReceived().contains("login_success");
            }
        });
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Quick SDK Message")) {
            System.out.println("SexySDK: " + item.msg);
        }
        System.out.println("Lua received: " + TestHost.luaReceived());
        System.out.println("user: " + SexySDK.get_user_name() + ", id " + SexySDK.getUserID()
                + ", login url " + SexySDK.getLoginUrlString(""));
    }
}
