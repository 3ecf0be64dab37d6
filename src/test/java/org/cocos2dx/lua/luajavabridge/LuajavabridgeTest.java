/*
 * Each test gets an AppActivity through TestHost.startApp() and calls Luajavabridge or
 * PushMessageManager statically, as Lua would. It checks the effects through Robolectric shadows:
 * the clipboard, content-resolver inserts and updates, started activities, download requests and
 * shown notifications. Work the calls post to the main looper runs only when the looper is idled,
 * and the push tests advance the looper clock with idle(seconds) to reach due times. Push tests
 * run PushService from the start intent AppActivity issued during setup.
 */
package org.cocos2dx.lua.luajavabridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What Lua calls on the Java side, with AppActivity running. */
@RunWith(RobolectricTestRunner.class)
public class LuajavabridgeTest {
	private AppActivity app;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test has a freshly set-up activity; only the first test
		// in the JVM waits for the SDK's init.
		app = TestHost.startApp().get();
	}

	@Test
	public void deviceInfo() {
		assertEquals(Build.MODEL, Luajavabridge.getPhoneMsg());
		assertEquals(Build.VERSION.RELEASE, Luajavabridge.getVersion());
		assertTrue(Luajavabridge.getPhoneMemory() > 0);
		// Six lowercase hex pairs joined by colons, for example 02:00:00:ab:cd:ef.
		assertTrue(Luajavabridge.getMacAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		assertEquals(1, Luajavabridge.getAppVersionCode());
		// no Android ID, no right to the phone's ID and the placeholder MAC of Android 6+
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		String devid = Luajavabridge.getDevid();
		// 36 characters of lowercase hex and dashes. The second call must return the same value,
		// so the ID is kept between calls.
		assertTrue(devid.matches("[0-9a-f-]{36}"));
		assertEquals(devid, Luajavabridge.getDevid());
		// so another such device, here this one with its data cleared, has another ID
		app.getSharedPreferences("device_id.xml", 0).edit().clear().commit();
		app.getSharedPreferences("sysCacheMap", 0).edit().clear().commit();
		// Both preference files are cleared, so neither can still hold the old ID when getDevid
		// runs again.
		assertNotEquals(devid, Luajavabridge.getDevid());
	}

	@Test
	public void pasteBoardPutsTheTextOnTheClipboard() {
		Luajavabridge.pasteBoard("invite-code 42");
		// The clipboard is read only after queued main-thread work has run.
		ShadowLooper.idleMainLooper();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite-code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the media store decodes the picture
	public void savedPicturesGoToTheMediaStore() throws Exception {
		File picture = new File(app.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ShadowContentResolver resolver = shadowOf(app.getContentResolver());

		Luajavabridge.save_pic(picture.getPath());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "seer").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
		// save_pic must both insert into the external images table and broadcast a media-scanner
		// scan for the file it wrote.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app.getApplication()).getBroadcastIntents().get(0).getAction());

		Luajavabridge.save_pic2(picture.getPath());
		// save_pic2's insert is the second one recorded, at index 1, after save_pic's at index 0.
		assertEquals("seer", resolver.getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.ImageColumns.TITLE));
		List<ShadowContentResolver.UpdateStatement> updates = resolver.getUpdateStatements();
		// The last update is the one checked. Its URI is the inserted row, whose _size must equal
		// the source file's length and whose content must decode back to width 4.
		Uri row = updates.get(updates.size() - 1).getUri();
		assertEquals(picture.length(), (long) updates.get(updates.size() - 1).getContentValues().getAsLong("_size"));
		assertEquals(4, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(row)).getWidth());
	}

	@Test
	public void openAndDownloadUrl() {
		Luajavabridge.openUrl("http://game.example/news");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://game.example/news", view.getDataString());

		Luajavabridge.downloadUrl("http://game.example/patch.zip");
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Request 0 is the first request enqueued with the download manager.
		assertEquals("http://game.example/patch.zip", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	@Test
	public void pushFiresWhenDueAndRepeats() {
		PushService service = startPushService().get();
		PushMessageManager.pushMessage("Energy is full", 60, 0, "energy");
		PushMessageManager.pushMessage("Daily gift", 60, 0, "gift");
		// Arguments are text, delay in seconds, repeat interval in seconds (0 fires once) and
		// name. Reusing "gift" replaces the first gift, so the trace is: nothing at 59 s, only
		// energy at 60 s, gift at 90 s with energy not repeating, and gift again at 120 s.
		PushMessageManager.pushMessage("Daily gift is ready", 90, 30, "gift"); // replaces by name
		idle(59);
		assertEquals(0, shown(service).size());
		idle(1);
		assertEquals(Arrays.asList("Energy is full"), shown(service));

		// Clearing what is shown makes the next check see only notifications posted since.
		notifications(service).cancelAll();
		idle(30);
		assertEquals(Arrays.asList("Daily gift is ready"), shown(service));
		notifications(service).cancelAll();
		idle(30);
		assertEquals(Arrays.asList("Daily gift is ready"), shown(service));
	}

	@Test
	public void cancelAndRemoveAll() {
		PushService service = startPushService().get();
		PushMessageManager.pushMessage("Energy is full", 60, 0, "energy");
		PushMessageManager.pushMessage("Daily gift", 60, 30, "gift");
		// The gift, which would have repeated every 30 s, is cancelled by name before it is due,
		// while energy still fires at 60 s.
		PushMessageManager.cancelMessage("gift");
		idle(60);
		assertEquals(Arrays.asList("Energy is full"), shown(service));

		notifications(service).cancelAll();
		PushMessageManager.pushMessage("Boss appears", 10, 10, "boss");
		PushMessageManager.pushMessage("Arena opens", 20, 0, "arena");
		// Both pending messages, due at 10 s and 20 s, are dropped, so nothing is shown by 60 s.
		PushMessageManager.removeAllMessage();
		idle(60);
		assertEquals(0, shown(service).size());
	}

	@Test
	public void messagesSurviveARestartOfTheService() {
		ServiceController<PushService> first = startPushService();
		PushMessageManager.pushMessage("Daily gift", 60, 0, "gift");
		// Idled before destroy so the work pushMessage posted has run before the first instance
		// goes away.
		ShadowLooper.idleMainLooper();
		first.destroy();

		// The new instance is only created, with no start command, so the message at 60 s must
		// come from what the first instance stored.
		PushService service = Robolectric.buildService(PushService.class).create().get();
		idle(60);
		assertEquals("Daily gift", shown(service).get(0));
	}

	/** The service as AppActivity started it. */
	private ServiceController<PushService> startPushService() {
		// Takes the next service intent AppActivity started during setup; each call consumes one,
		// so a test can start the service this way only once.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// Flags 0 and start id 1, as for a first start.
		return Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock by the given seconds and runs every task that falls due
		// within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static NotificationManager notifications(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The texts of the notifications shown now. */
	private static List<String> shown(Context context) {
		List<String> texts = new ArrayList<String>();
		for (Notification notification : shadowOf(notifications(context)).getAllNotifications()) {
			// EXTRA_TEXT is the notification's content text, the string the push call was given.
			texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		return texts;
	}
}
