/*
 * Thin wrappers over android.util.Log that put every tracker message under one tag, so a single
 * logcat filter shows them all.
 */
package com.qq.e.track.util;

import android.util.Log;

/**
 * The tracker's log, under one tag.
 */
public class TrackLogger {

  private static final String TAG = "ConversionTracker";

  public static void error(String msg) {
    Log.e(TAG, msg);
  }

  public static void warn(String msg) {
    Log.w(TAG, msg);
  }

  public static void debug(String msg) {
    Log.d(TAG, msg);
  }
}
