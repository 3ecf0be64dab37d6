/*
 * Holds one scheduled notification: its text, name, fire time and repeat interval. It is
 * Serializable so it can ride in an Intent extra. It is saved to and loaded from SharedPreferences
 * by slot index. serialize and deserialize share four keys with the index appended, for example
 * "msg3" and "time3" for slot 3, so an entry written at index i is read back at the same i.
 */
package org.cocos2dx.lua.luajavabridge;

import android.content.SharedPreferences;

import java.io.Serializable;

class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	// 通知时间
	private int time;
	// 时间间隔
	private int repeatInterval = 0;
	// 通知名称
	private String messageName;

	public PushMessage() {
		super();
	}

	/**
	 * Missing keys read as "" for the strings and 0 for the ints.
	 */
	public void deserialize(SharedPreferences pref, int i) {
		this.setMessage(pref.getString("msg" + i, ""));
		this.setMessageName(pref.getString("msgName" + i, ""));
		this.setTime(pref.getInt("time" + i, 0));
		this.setRepeatInterval(pref.getInt("repeatInterval" + i, 0));
	}

	public String getMessage() {
		return message;
	}

	public String getMessageName() {
		return messageName;
	}

	public int getRepeatInterval() {
		return repeatInterval;
	}

	public int getTime() {
		return time;
	}

	public void serialize(SharedPreferences.Editor edi, int i) {
		edi.putString("msg" + i, this.getMessage());
		edi.putString("msgName" + i, this.getMessageName());
		edi.putInt("time" + i, this.getTime());
		edi.putInt("repeatInterval" + i, this.getRepeatInterval());
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
