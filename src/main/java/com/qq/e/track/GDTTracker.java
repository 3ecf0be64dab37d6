/*
 * Static entry point that turns app lifecycle calls and custom events into TrackEvent objects and
 * hands them to EventDispatcher. init passes the context and secret to the TrackerManager
 * singleton. Each reporting method first calls checkInit, which only logs, so events are still
 * dispatched before init. Activation and launch reports are throttled by times kept through
 * ActivateStore and SessionTimer, and onSessionEnd stores the end time that the next
 * onSessionStart compares against. Every event carries its time as whole seconds since the epoch,
 * in string form.
 */
package com.qq.e.track;

import android.content.Context;

import com.qq.e.track.util.ActivateStore;
import com.qq.e.track.util.SessionTimer;
import com.qq.e.track.util.TrackLogger;

import java.net.URLEncoder;

public class GDTTracker {

  private static final String NOT_INITIALIZED_MESSAGE =
      "GDTTracker未进行初始化，请先调用GDTTracker.init方法初始化SDK";
  private static final String EVENT_NAME_WARNING = "GDTTracker.logEvent方法的eventName参数必须是"
      + "\"TrackConstants.CONVERSION_TYPE\"中预定义的字符串，才能在后台统计到对应的转化事件";
  private static final long ONE_SECOND_MILLIS = 1000L;

  /**
   * 初始化SDK
   *
   * @param context 应用的上下文
   */
  public static void init(Context context, String appSecret) {
    TrackerManager.getInstance().init(context, appSecret);
  }

  /**
   * Only logs an error and neither throws nor returns early, so the caller carries on whether or
   * not init ran.
   */
  private static void checkInit() {
    if (!TrackerManager.getInstance().isInitialized()) {
      TrackLogger.error(NOT_INITIALIZED_MESSAGE);
    }
  }

  /**
   * 上报激活事件，价值为0
   *
   * @param context 应用的上下文
   */
  public static void activateApp(Context context) {
    activateApp(context, 0);
  }

  /**
   * 距上次激活超过30天时上报激活事件，并记录本次激活时间
   *
   * @param context 应用的上下文
   * @param value   用户在此事件中产生的价值，若无价值可填0
   */
  public static void activateApp(Context context, int value) {
    checkInit();
    long now = System.currentTimeMillis();
    long savedTime = ActivateStore.getActivateTime(context);
    // The threshold is 30 days: 2,592,000 seconds times 1000L gives 2,592,000,000 ms, and the int
    // part stays within int range before the long multiply. A call 31 days after the saved time
    // reports; one 10 days after does not.
    if ((now - savedTime) > 30 * 24 * 60 * 60 * ONE_SECOND_MILLIS) {
      EventDispatcher.dispatch(new TrackEvent(
          "MOBILEAPP_ACTIVE", value,
          String.valueOf(now / ONE_SECOND_MILLIS)));
    }
    // Saved even when nothing was reported, so calls made less than 30 days apart keep moving the
    // window forward.
    ActivateStore.saveActivateTime(context, now);
  }

  /**
   * 距上次会话结束超过会话间隔时上报启动事件，并记录会话开始时间
   *
   * @param context 应用的上下文
   */
  public static void onSessionStart(Context context) {
    checkInit();
    long now = System.currentTimeMillis();
    long savedTime = SessionTimer.getSessionEndTime(context);
    if ((now - savedTime) > SessionTimer.getSessionTimeout(context)) {
      EventDispatcher.dispatch(new TrackEvent(
          "MOBILEAPP_START", 0,
          String.valueOf(now / ONE_SECOND_MILLIS)));
    }
    // Stored on every call, whether or not a launch event was sent.
    SessionTimer.setSessionStartTime(context, now);
  }

  /**
   * 记录会话结束时间
   *
   * @param context 应用的上下文
   */
  public static void onSessionEnd(Context context) {
    checkInit();
    SessionTimer.setSessionEndTime(context, System.currentTimeMillis());
  }

  /**
   * 上报自定义事件，价值为0
   *
   * @param context   应用程序上下文
   * @param eventName 事件名
   */
  public static void logEvent(Context context, String eventName) {
    logEvent(context, eventName, 0);
  }

  /**
   * 上报自定义事件，非预定义的eventName会先进行URL编码
   *
   * @param context   应用程序上下文
   * @param eventName 事件名
   * @param value     用户在此事件中产生的价值，若无价值填0
   */
  public static void logEvent(Context context, String eventName, int value) {
    checkInit();
    // Names outside the five in isPredefinedEvent get a warning and are URL-encoded, so "my event"
    // becomes "my+event"; if encoding throws, the name is sent unchanged.
    if (!isPredefinedEvent(eventName)) {
      TrackLogger.warn(EVENT_NAME_WARNING);
      try {
        eventName = URLEncoder.encode(eventName, "UTF-8");
      } catch (Exception ex) {
        TrackLogger.debug("Encode eventName encountered error: " + ex.getMessage());
      }
    }
    EventDispatcher.dispatch(new TrackEvent(
        eventName, value, String.valueOf(System.currentTimeMillis() / ONE_SECOND_MILLIS)));
  }

  /**
   * MOBILEAPP_ACTIVE and MOBILEAPP_START are not in this list, so logging them through logEvent
   * triggers the warning, although encoding leaves them unchanged.
   */
  private static boolean isPredefinedEvent(String eventName) {
    return "MOBILEAPP_ADDTOCART".equals(eventName) ||
        "MOBILEAPP_COST".equals(eventName) ||
        "MOBILEAPP_REGISTER".equals(eventName) ||
        "MOBILEAPP_SCORE".equals(eventName) ||
        "MOBILEAPP_SEARCH".equals(eventName);
  }
}
