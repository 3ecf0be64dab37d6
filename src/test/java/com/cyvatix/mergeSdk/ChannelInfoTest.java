/*
 * Runs init against a local HTTP server that returns whatever body the test has put in answer, to
 * see how init treats channel info it cannot use. A non-JSON page and JSON without a state must
 * both fail with "-10 初始化错误" and give no init callback. A successful state with an empty extension
 * must still init.
 */
package com.cyvatix.mergeSdk;

import static org.cocos2dx.lua.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

import stubserver.MergeServer;

/** What init makes of channel info answers that the merge server stand-in never gives. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {
    static final CyvaTixSDKTest.Recorder listener = new CyvaTixSDKTest.Recorder();
    static final CyvaTixSDK sdk = CyvaTixSDK.getInstance();
    /**
     * volatile because the server's handler thread reads it while the test thread sets it.
     */
    static volatile String answer;

    /** Inits with the channel info answered by a server that always answers the given body. */
    static void initAgainst(Activity activity, String body) {
        answer = body;
        sdk.wdInital(activity, true, MergeServer.APP_ID, MergeServer.APP_KEY);
    }

    @Test
    public void unusableChannelInfoFailsInitAndAnEmptyExtensionDoesNot() throws Exception {
        TestHost.server();
        // Port 0 lets the system pick a free port.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        // Points http.proxyPort at this server so proxied HTTP requests land here. The finally
        // block hands proxying back to TestHost's server.
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        try {
            sdk.wdSetSdkListener(listener);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            initAgainst(activity, "<html>Bad Gateway</html>");
            // Each wait is on the number of results, so the next init starts only after the
            // previous one has reported.
            waitFor(() -> listener.results.size() == 1);
            initAgainst(activity, "{\"data\":{}}");
            waitFor(() -> listener.results.size() == 2);
            assertEquals("[-10 初始化错误, -10 初始化错误]", listener.results.toString());
            assertEquals(0, listener.inits);

            // the channel has no params to give: it inits with none
            initAgainst(activity, "{\"state\":{\"code\":1,\"msg\":\"ok\"},\"data\":{\"extension\":\"{}\"}}");
            waitFor(() -> listener.inits == 1);
        } finally {
            http.stop(0);
            TestHost.server().useAsProxy();
        }
    }
}
