/*
 * Sends tracker events and checks the maps that the stub server's track endpoint records. setUp
 * clears the server's list before each test. event() waits for the nth event of a name, and
 * count() sends a marker event and waits for it; since events arrive in order, every earlier event
 * has arrived by then. That is how the tests show that some calls sent nothing. Tests run in name
 * order, so the a_ test sees the tracker before any init in this JVM.
 */
package com.qq.e.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qq.e.track.util.ActivateStore;
import com.qq.e.track.util.SessionTimer;

import org.cocos2dx.lua.SexySDK;
import org.cocos2dx.lua.TestHost;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The tracker's calls, each reaching the stub server's report endpoint. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first test sees the tracker before init
public class GDTTrackerTest {
  private static final String TAG = "ConversionTracker";
  private static final long DAY = 24 * 60 * 60 * 1000L;
  private final Context context = RuntimeEnvironment.getApplication();
  private List<Map<String, String>> received;

  @Before
  public void setUp() throws Exception {
    // The server's list is shared across tests, so it is cleared here and counts see only this
    // test's events.
    received = TestHost.server().track.received;
    received.clear();
  }

  @Test
  public void a_eventsGoBeforeInitWithAnErrorThenWithTheSecret() throws Exception {
    // An event logged before init still goes out, with an empty secret and a log line naming
    // GDTTracker.init.
    GDTTracker.logEvent(context, "MOBILEAPP_REGISTER");
    assertEquals("", event("MOBILEAPP_REGISTER").get("secret"));
    assertTrue(TestHost.logged(TAG, "GDTTracker.init"));

    GDTTracker.init(context, "SECRET");
    assertTrue(TrackerManager.getInstance().isInitialized());
    GDTTracker.logEvent(context, "MOBILEAPP_SCORE", 5);
    Map<String, String> score = event("MOBILEAPP_SCORE");
    assertEquals("5", score.get("value"));
    assertEquals("SECRET", score.get("secret"));
    assertTrue(score.get("time").matches("\\d+"));
  }

  @Test
  public void activationWaitsThirtyDaysFromTheLastCall() throws Exception {
    GDTTracker.init(context, "SECRET");
    GDTTracker.activateApp(context); // none saved: sent
    // Within the window, a second activation is not sent.
    GDTTracker.activateApp(context);
    long before = System.currentTimeMillis();
    // 29 days back is still inside the 30-day window, so nothing is sent, but the call still saves
    // the current time.
    ActivateStore.saveActivateTime(context, before - 29 * DAY);
    GDTTracker.activateApp(context);
    assertTrue(ActivateStore.getActivateTime(context) >= before); // saved though not sent
    // 31 days back is outside the window, so this activation is sent and becomes the second
    // MOBILEAPP_ACTIVE, carrying value 7.
    ActivateStore.saveActivateTime(context, System.currentTimeMillis() - 31 * DAY);
    GDTTracker.activateApp(context, 7);
    assertEquals("7", event("MOBILEAPP_ACTIVE", 2).get("value"));
    assertEquals(2, count("MOBILEAPP_ACTIVE", "MOBILEAPP_SEARCH"));
  }

  @Test
  public void startIsSentOnlyAfterTheSessionTimeout() throws Exception {
    GDTTracker.init(context, "SECRET");
    GDTTracker.onSessionStart(context); // no session before: sent
    GDTTracker.onSessionEnd(context);
    // A start right after an end, inside the session timeout, is not sent.
    GDTTracker.onSessionStart(context);
    long timeout = SessionTimer.getSessionTimeout(context);
    // Moving the end time back by the timeout plus a second makes the next start count as a new
    // session, which is sent.
    SessionTimer.setSessionEndTime(context, System.currentTimeMillis() - timeout - 1000);
    GDTTracker.onSessionStart(context);
    event("MOBILEAPP_START", 2);
    assertEquals(2, count("MOBILEAPP_START", "MOBILEAPP_SEARCH"));
  }

  @Test
  public void otherNamesGoUrlEncodedWithAWarning() throws Exception {
    GDTTracker.init(context, "SECRET");
    // A name outside the known conversion types is sent URL-encoded in UTF-8 and logs a warning
    // naming TrackConstants.CONVERSION_TYPE.
    GDTTracker.logEvent(context, "充值 gift", 3);
    assertEquals("3", event(URLEncoder.encode("充值 gift", "UTF-8")).get("value"));
    assertTrue(TestHost.logged(TAG, "TrackConstants.CONVERSION_TYPE"));
  }

  @Test
  public void rechargeFromLuaReportsTheCost() throws Exception {
    // The SexySDK path inits the tracker itself, so the cost event carries that secret and no
    // warning is logged.
    SexySDK.setContext(context);
    SexySDK.initGDTTrack();
    SexySDK.statisticsRechange("order-1", "account-1", 600);
    Map<String, String> cost = event("MOBILEAPP_COST");
    assertEquals("600", cost.get("value"));
    assertEquals("UNIONANDROID", cost.get("secret"));
    assertFalse(TestHost.logged(TAG, "TrackConstants.CONVERSION_TYPE"));
  }

  private Map<String, String> event(String name) throws Exception {
    return event(name, 1);
  }

  /** The nth event of that name, once it has reached the endpoint. */
  private Map<String, String> event(final String name, final int nth) throws Exception {
    TestHost.waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return named(name).size() >= nth;
      }
    });
    // nth is 1-based: nth 2 returns the second matching event.
    return named(name).get(nth - 1);
  }

  /** How many events of that name came before a marker event sent now (events go in order). */
  private int count(String name, String marker) throws Exception {
    GDTTracker.logEvent(context, marker);
    event(marker);
    return named(name).size();
  }

  private List<Map<String, String>> named(String name) {
    List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    // Iterates over a copy, because the server thread may add events during the loop.
    for (Map<String, String> event : new ArrayList<Map<String, String>>(received)) {
      if (name.equals(event.get("name"))) {
        events.add(event);
      }
    }
    return events;
  }
}
