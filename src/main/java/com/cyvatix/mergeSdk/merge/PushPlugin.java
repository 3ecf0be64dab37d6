package com.cyvatix.mergeSdk.merge;

/**
 * The push plugin (config slot 3).
 */
public interface PushPlugin {
}
