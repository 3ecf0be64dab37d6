/*
 * Immutable value handed from the caller to EventDispatcher. The time stays a string and is sent
 * as given, so the caller does the formatting of epoch seconds.
 */
package com.qq.e.track;

/**
 * One conversion event: its name, the value the user produced and the time in epoch seconds.
 */
public class TrackEvent {

  private final String name;
  private final int value;
  private final String timeSeconds;

  public TrackEvent(String name, int value, String timeSeconds) {
    this.name = name;
    this.value = value;
    this.timeSeconds = timeSeconds;
  }

  public String getName() {
    return name;
  }

  public int getValue() {
    return value;
  }

  public String getTimeSeconds() {
    return timeSeconds;
  }
}
