/*
 * Gives every IActivityCallback method an empty body, so a plugin can subclass this and override
 * only the lifecycle events it needs. Any event it does not override is dropped silently.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Intent;

/**
 * An IActivityCallback that ignores every event; override only the ones needed.
 */
public abstract class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
