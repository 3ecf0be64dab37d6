// Stand-in for the QuickSDK host: the lifecycle calls the host forwards to the adapter.
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IActivityAdapter {
	void onApplicationInit(Context context);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
