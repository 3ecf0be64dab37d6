/*
 * Sends broadcasts with PushService.action to schedule or cancel local notifications. The "MsgId"
 * extra selects the operation: 1 adds the PushMessage carried in "Msg", 2 cancels the notification
 * named in "Msg", and 3 removes all of them.
 */
package org.cocos2dx.lua.luajavabridge;

import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lua.AppActivity;

public class PushMessageManager {
    public static void cancelMessage(String msgName) {
        Log.e("MSG", "MSG remove" + msgName);

        Intent intent = new Intent();
        intent.putExtra("MsgId", 2);
        intent.putExtra("Msg", msgName);
        intent.setAction(PushService.action);
        AppActivity.getContext().sendBroadcast(intent);

    }

    public static void pushMessage(String msg, int delay, int repeatInterval,
                                   String msgName) {
        Log.e("MSG", delay + "MSG" + " ADD" + msgName);

        PushMessage push = new PushMessage();
        push.setMessage(msg);
        // Turns the relative delay into absolute epoch seconds: a delay of 60 at 1,000,000 s gives
        // 1,000,060.
        push.setTime((int) (System.currentTimeMillis() / 1000) + delay);
        push.setRepeatInterval(repeatInterval);
        push.setMessageName(msgName);

        Intent intent = new Intent();
        intent.putExtra("MsgId", 1);
        // PushMessage is Serializable, so it is stored as a serializable extra.
        intent.putExtra("Msg", push);
        intent.setAction(PushService.action);
        AppActivity.getContext().sendBroadcast(intent);
    }

    public static void removeAllMessage() {
        Intent intent = new Intent();
        intent.putExtra("MsgId", 3);
        intent.setAction(PushService.action);
        AppActivity.getContext().sendBroadcast(intent);
        Log.e("MSG", "MSG remove");
    }
}
