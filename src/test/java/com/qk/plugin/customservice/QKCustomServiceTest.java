/*
 * Tests the QKCustomService singleton against a fresh host activity per test. init starts the
 * QbSdk environment, whose view setup finishes later and is seen only in the log. launch saves the
 * player's bean at once, then checks with the stub server whether the player is queuing and binds
 * QKService only for a queuing player. The float menu adds a button to the host's content view
 * that opens the chat and binds the service, is hidden and shown again by the lifecycle calls, and
 * is removed on onDestroy. Binding and unbinding are read from the ShadowApplication.
 */
package com.qk.plugin.customservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qk.plugin.customservice.service.QKService;
import com.qk.plugin.customservice.view.ChatActivity;
import com.tencent.smtt.sdk.QbSdk;

import org.cocos2dx.lua.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class QKCustomServiceTest {
    /**
     * The service object is a singleton, while each test gets its own host activity.
     */
    private final QKCustomService cs = QKCustomService.getInstance();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private static ShadowApplication app() {
        return shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    private static void waitForLog(final String tag, final String text) throws Exception {
        // The awaited lines are written asynchronously, so the test polls the log until the text
        // appears under the tag.
        TestHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TestHost.logged(tag, text);
            }
        });
    }

    @Test
    public void initStartsX5Environment() throws Exception {
        // The environment must be uninitialised before init runs.
        assertFalse(QbSdk.getIsInitX5Environment());
        cs.init(host);
        assertTrue(QbSdk.getIsInitX5Environment());
        waitForLog("tencent x5", "onViewInitFinished");
    }

    private static CustomServiceBean player(String uid) {
        CustomServiceBean bean = new CustomServiceBean();
        bean.setProductCode("p100");
        bean.setUid(uid);
        return bean;
    }

    /** The check sends the bean's product and player; only a queuing player gets the service bound. */
    @Test
    public void launchBindsServiceOnlyWhilePlayerQueues() throws Exception {
        // Marks the player "queued" as queuing for product p100 on the stub server.
        TestHost.server().customService.queue("p100", "queued");
        cs.launch(host, player("idle"));
        // The bean is saved before the server check answers, so the idle player is readable at
        // once.
        assertEquals("idle", CustomServiceBean.getFromSharedPreferences(host).getUid());
        cs.launch(host, player("queued"));
        // the checks run one after the other: the second binding means the first has answered
        waitForLog("qk.cs", "开启后台服务");
        assertTrue(TestHost.logged("qk.cs.con", "isQueuing:false"));
        // A single "qk.cs" line means only one binding happened: the idle player's check did not
        // bind.
        assertEquals(1, ShadowLog.getLogsForTag("qk.cs").size());
        assertEquals(1, app().getBoundServiceConnections().size());
        Intent bound = app().getNextStartedService();
        assertEquals(QKService.class.getName(), bound.getComponent().getClassName());
        // the bound service holds the chat page for this player
        Robolectric.buildService(QKService.class, bound).create();
        String page = shadowOf((WebView) QKService.getWebView().getView()).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://service.example/open/chat.php?") && page.contains("&uid=queued&"));
        // onDestroy unbinds the one bound connection.
        cs.onDestroy(host);
        assertEquals(1, app().getUnboundServiceConnections().size());
    }

    @Test
    public void floatMenuShowsOpensChatAndHides() throws Exception {
        cs.showFloatMenu(host);
        ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
        // The float button is the last child the menu added to the content view.
        View button = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        // The chat is started by an implicit action ending in the package name, which must resolve
        // to ChatActivity.
        assertEquals("action.custom.service.chat." + host.getPackageName(), chat.getAction());
        assertEquals(ChatActivity.class.getName(),
                host.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals(1, app().getBoundServiceConnections().size());

        cs.onStop(host);
        assertEquals(View.GONE, button.getVisibility());
        cs.onResume(host);
        assertEquals(View.VISIBLE, button.getVisibility());

        cs.closeFloatMenu(host);
        assertEquals(View.GONE, button.getVisibility());
        cs.onResume(host);
        assertEquals(View.GONE, button.getVisibility());

        cs.onDestroy(host);
        // onDestroy takes the button out of the view tree and unbinds the service bound by the
        // click.
        assertNull(button.getParent());
        assertEquals(1, app().getUnboundServiceConnections().size());
    }
}
