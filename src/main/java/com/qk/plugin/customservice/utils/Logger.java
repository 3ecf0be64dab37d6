/*
 * Reads the debug flag on every call, so changing it at run time takes effect at once; messages
 * sent while it is off are dropped.
 */
package com.qk.plugin.customservice.utils;

import android.util.Log;

import com.qk.plugin.customservice.QKCustomService;

/**
 * Logs only while the plug-in is in debug mode (QKCustomService.setDebug).
 */
public class Logger {

    public static void e(String tag, String msg) {
        if (QKCustomService.getInstance().isDebug()) {
            Log.e(tag, msg);
        }
    }
}
