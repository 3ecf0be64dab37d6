/*
 * Nine lifecycle and result callbacks a plugin can receive; ActivityCallbackAdapter supplies empty
 * defaults so an implementer need not write them all.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Intent;

/**
 * Activity lifecycle events absSDK passes on to a plugin.
 */
public interface IActivityCallback {
    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
