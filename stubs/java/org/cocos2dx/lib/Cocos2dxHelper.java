package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cocos2d-x engine's helper. The stand-in has no GL thread, so work meant for it
 * runs on the main thread.
 */
public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        // cocos2d-x instead queues the runnable on its GL view's render thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
