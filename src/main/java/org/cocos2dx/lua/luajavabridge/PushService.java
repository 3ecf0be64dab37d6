/*
 * Background service that holds the pending local push messages. Commands arrive as broadcasts on
 * one action: MsgId 1 adds or replaces a message by name, 2 removes one by name, and 3 clears all.
 * After each command the whole list is written back. onCreate rereads the saved list and schedules
 * every entry on a main-thread Handler, using the message object as the token so each post can be
 * cancelled alone. When a post runs, it shows a notification and either reschedules a repeating
 * message or drops it.
 */
package org.cocos2dx.lua.luajavabridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lua.AppActivity;

/**
 * Keeps the local push messages PushMessageManager sends and posts each one as a notification
 * when its time comes. The list is kept in SharedPreferences, so it survives a restart.
 */
public class PushService extends Service {

	/**
	 * Senders must use this action string; the receiver listens for no other.
	 */
	public static String action = "org.cocos2dx.lua.luajavabridge.PUSH_MESSAGE";

	private static final String PREFS_FILE = "push_messages";
	private static final String CHANNEL_ID = "push";

	private final List<PushMessage> messages = new ArrayList<PushMessage>();
	private Handler handler;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An unknown or missing MsgId changes nothing but still rewrites the saved list.
			switch (intent.getIntExtra("MsgId", 0)) {
			case 1:
				PushMessage push = (PushMessage) intent.getSerializableExtra("Msg");
				// Removing the old entry first keeps names unique. Sending a name again replaces
				// its time and text instead of adding a second message.
				remove(push.getMessageName());
				messages.add(push);
				schedule(push);
				break;
			case 2:
				remove(intent.getStringExtra("Msg"));
				break;
			case 3:
				// A null token removes every pending post on this handler.
				handler.removeCallbacksAndMessages(null);
				messages.clear();
				break;
			}
			save();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The Handler is created in onCreate on the main thread. Its posts and the receiver both
		// run there, so the list is never touched from two threads at once.
		handler = new Handler();
		SharedPreferences pref = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
		// The saved count says how many indexed entries to read; a missing file reads as 0 and
		// gives an empty list.
		for (int i = 0, count = pref.getInt("count", 0); i < count; i++) {
			PushMessage push = new PushMessage();
			push.deserialize(pref, i);
			messages.add(push);
			schedule(push);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 the receiver is registered as not exported, so only broadcasts from
			// within the app reach it.
			registerReceiver(receiver, new IntentFilter(action), RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(action));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// reloads and reschedules from preferences.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void remove(String messageName) {
		for (Iterator<PushMessage> it = messages.iterator(); it.hasNext(); ) {
			PushMessage push = it.next();
			if (push.getMessageName().equals(messageName)) {
				handler.removeCallbacksAndMessages(push);
				it.remove();
			}
		}
	}

	private void save() {
		// clear() comes first so that entries beyond the new count, left from a longer earlier
		// list, are not kept.
		SharedPreferences.Editor edi = getSharedPreferences(PREFS_FILE, MODE_PRIVATE).edit().clear();
		edi.putInt("count", messages.size());
		for (int i = 0; i < messages.size(); i++) {
			messages.get(i).serialize(edi, i);
		}
		edi.apply();
	}

	/** Fires the message at its time; a time already past fires it now. */
	private void schedule(PushMessage push) {
		// The time is in epoch seconds. A message due 60 s from now gets a delay of 60000 ms; one
		// due 10 s ago gets 0.
		post(push, Math.max(0, push.getTime() * 1000L - System.currentTimeMillis()));
	}

	private void post(final PushMessage push, long delayMillis) {
		// postAtTime counts on the uptime clock, so the delay is added to uptimeMillis rather than
		// to wall time.
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				fire(push);
			}
		}, push, SystemClock.uptimeMillis() + delayMillis);
	}

	/** Posts the notification, then moves a repeating message on by its interval or drops it. */
	private void fire(PushMessage push) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent open = new Intent(this, AppActivity.class);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(push.getMessage())
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		// The id is the name's hash, so a later notification for the same name replaces the one
		// still shown.
		manager.notify(push.getMessageName().hashCode(), builder.build());

		if (push.getRepeatInterval() > 0) {
			long now = System.currentTimeMillis() / 1000;
			// Example: time 1000, interval 3600, firing late at 1005. The stored time becomes 4605
			// and the next post runs 3600 s from now. The stored time is what a reload uses after
			// a restart.
			push.setTime((int) Math.max(push.getTime(), now) + push.getRepeatInterval());
			post(push, push.getRepeatInterval() * 1000L);
		} else {
			messages.remove(push);
		}
		// Saving here means a restart neither repeats a one-shot message nor loses a repeating
		// one's new time.
		save();
	}
}
