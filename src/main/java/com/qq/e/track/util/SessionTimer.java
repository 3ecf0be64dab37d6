/*
 * Keeps session times in the private "track_session" preferences file, each one written with
 * apply. Nothing in this class writes the timeout key, so getSessionTimeout returns the 30-second
 * default unless something else has stored that key. The start time is written but never read
 * here. The end time reads 0 until one is saved.
 */
package com.qq.e.track.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session start and end times in milliseconds (0 when there was none), and the session timeout.
 */
public class SessionTimer {

  private static final String PREFS_FILE = "track_session";
  private static final String KEY_START_TIME = "session_start_time";
  private static final String KEY_END_TIME = "session_end_time";
  private static final String KEY_TIMEOUT = "session_timeout";
  /** A session that restarts within 30 seconds of its end goes on. */
  private static final long DEFAULT_TIMEOUT_MILLIS = 30 * 1000L;

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
  }

  public static long getSessionEndTime(Context context) {
    return prefs(context).getLong(KEY_END_TIME, 0);
  }

  public static long getSessionTimeout(Context context) {
    return prefs(context).getLong(KEY_TIMEOUT, DEFAULT_TIMEOUT_MILLIS);
  }

  public static void setSessionStartTime(Context context, long time) {
    prefs(context).edit().putLong(KEY_START_TIME, time).apply();
  }

  public static void setSessionEndTime(Context context, long time) {
    prefs(context).edit().putLong(KEY_END_TIME, time).apply();
  }
}
