/*
 * The game's main Cocos2d-x activity. onCreate sets up SexySDK (its context first, then its
 * onCreate), the Lua bridge, the push service and the customer service plugin. Every later
 * lifecycle callback, new intent and activity result is passed to SexySDK after the framework's
 * own handling. openUrl and downloadUrl hand a link to the system viewer or to the download
 * manager.
 */
package org.cocos2dx.lua;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qk.plugin.customservice.QKCustomService;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.luajavabridge.Luajavabridge;
import org.cocos2dx.lua.luajavabridge.PushService;

/**
 * The launcher activity: it starts the SDK layer and forwards its lifecycle to SexySDK.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SexySDK.setContext(this);
		SexySDK.onCreate(this);
		Luajavabridge.init(this);
		// Starting PushService here brings it up with the game, so it reloads saved messages and
		// registers its receiver.
		startService(new Intent(this, PushService.class));
		QKCustomService.getInstance().init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SexySDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SexySDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SexySDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SexySDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SexySDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SexySDK.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SexySDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SexySDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handed to SexySDK.onExit, so back itself never finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SexySDK.onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void downloadUrl(String url) {
		DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// The system download manager fetches the file on its own, apart from this activity, using
		// a request with default settings.
		manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}
}
