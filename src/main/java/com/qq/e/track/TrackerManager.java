/*
 * Eager singleton shared across the tracker. init keeps only the application context, so no
 * activity is held, and stores the secret EventDispatcher attaches. A second init replaces both.
 */
package com.qq.e.track;

import android.content.Context;

/**
 * Holds what GDTTracker.init was given: the application context and the app secret.
 */
public class TrackerManager {

  private static final TrackerManager INSTANCE = new TrackerManager();

  private Context context;
  // Events dispatched before init go with an empty secret.
  private String appSecret = "";

  private TrackerManager() {
  }

  public static TrackerManager getInstance() {
    return INSTANCE;
  }

  public void init(Context context, String appSecret) {
    this.context = context.getApplicationContext();
    this.appSecret = appSecret;
  }

  /**
   * Only a stored context counts as initialised; the secret plays no part.
   */
  public boolean isInitialized() {
    return context != null;
  }

  public String getAppSecret() {
    return appSecret;
  }
}
