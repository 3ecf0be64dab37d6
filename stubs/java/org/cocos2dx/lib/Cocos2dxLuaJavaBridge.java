package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x Lua VM's Java bridge: it logs each call (tag "Cocos2dxLuaJavaBridge")
 * so that a run can read what Lua received.
 */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int retainLuaFunction(int luaFunctionId) {
        Log.d(TAG, "retain " + luaFunctionId);
        // Always 1 and nothing is retained, unlike cocos2d-x, which returns the function's new
        // retain count.
        return 1;
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "release " + luaFunctionId);
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "call " + luaFunctionId + " " + value);
        return 0;
    }
}
