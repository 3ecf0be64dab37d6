/*
 * Lazily created singleton with no state. init and onLogout each only write a debug log line, so
 * calling them in any order has no effect beyond logging.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.log.LogUtil;

public class LifecyclePlugin {

    private static LifecyclePlugin instance;

    private LifecyclePlugin() {
    }

    public static LifecyclePlugin getInstance() {
        if (instance == null) {
            instance = new LifecyclePlugin();
        }
        return instance;
    }

    public void init() {
        LogUtil.d("init plgLifecycle");
    }

    public void onLogout() {
        LogUtil.d("onLogout");
    }
}
