/*
 * Static helpers shared by every Robolectric test in the JVM. server() starts one StubServer and
 * makes it the proxy. startApp() calls server() first, then sets up AppActivity, waiting for the
 * SDK's init log line on the first start only. waitFor() drives the main looper until a check
 * passes, and logged() and luaReceived() read back the Robolectric log, so tests see the SDK and
 * the Lua bridge only through log lines.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the tests share: the stub servers on this machine (the code's URLs reach them through the
 * JVM's proxy setting), AppActivity under Robolectric, and running the main looper until a result
 * has come back.
 */
public class TestHost {
    private static StubServer server;
    /**
     * Set only after the init log line has been seen, so a first start that times out leaves it
     * false and the next startApp waits again.
     */
    private static boolean inited = false;

    /** The stub server, started once per JVM, with the JVM's HTTP proxy pointed at it. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = new StubServer(0).useAsProxy();
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still returns, and at least one idle always runs.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for a result");
            }
            Thread.sleep(10);
        }
    }

    /**
     * AppActivity started and resumed, once the SDK's init has reached SexySDK's InitNotifier. The
     * SDK singletons live as long as the JVM, so only the first start in a JVM inits the SDK.
     */
    public static ActivityController<AppActivity> startApp() throws Exception {
        // Runs before setup() so the proxy is in place before any of the activity's code can open
        // a connection.
        server();
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        if (!inited) {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return logged("Quick SDK Message", "初始化成功");
                }
            });
            inited = true;
        }
        return app;
    }

    /** Whether a message logged under the tag contains the text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The strings Lua has received so far, oldest first. */
    public static List<String> luaReceived() {
        List<String> received = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            if (item.msg.startsWith("call ")) {
                // Keeps the text after the second word: "call f a b" gives "a b". With no space
                // after index 5, indexOf gives -1 and the whole message is kept.
                received.add(item.msg.substring(item.msg.indexOf(' ', 5) + 1));
            }
        }
        return received;
    }
}
