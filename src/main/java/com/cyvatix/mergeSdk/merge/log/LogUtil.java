/*
 * Forwards messages to the Android log under the fixed tag "MergeSDK" at info, error, debug,
 * verbose or warn level, and drops them unless the absSDK singleton reports debug mode at the time
 * of the call.
 */
package com.cyvatix.mergeSdk.merge.log;

import android.util.Log;

import com.cyvatix.mergeSdk.merge.absSDK;

public class LogUtil {
    public static void i(String msg){
        if(absSDK.getInstance().isDebug())
            Log.i("MergeSDK",  msg);
    }

    public static void e(String msg){
        if(absSDK.getInstance().isDebug())
            Log.e("MergeSDK",  msg);
    }

    public static void d(String msg){
        if(absSDK.getInstance().isDebug())
            Log.d("MergeSDK",  msg);
    }

    public static void v(String msg) {
        if(absSDK.getInstance().isDebug())
            Log.v("MergeSDK", msg);
    }

    public static void w(String msg) {
        if(absSDK.getInstance().isDebug())
            Log.w("MergeSDK", msg);
    }
}
