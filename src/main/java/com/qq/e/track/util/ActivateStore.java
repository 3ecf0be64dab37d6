/*
 * Reads and writes one long in the private "track_activate" preferences file. apply updates the
 * in-memory value at once and writes to disk in the background, so a read right after a save
 * already sees the new time.
 */
package com.qq.e.track.util;

import android.content.Context;

/**
 * The time of the last activation, in milliseconds; 0 when there was none.
 */
public class ActivateStore {

  private static final String PREFS_FILE = "track_activate";
  private static final String KEY_ACTIVATE_TIME = "activate_time";

  public static long getActivateTime(Context context) {
    return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        .getLong(KEY_ACTIVATE_TIME, 0);
  }

  public static void saveActivateTime(Context context, long time) {
    context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit()
        .putLong(KEY_ACTIVATE_TIME, time).apply();
  }
}
