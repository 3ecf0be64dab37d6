/*
 * Singleton whose init fetches plugin 3 from ConfigLoader as a PushPlugin and keeps it; no
 * fallback is built, so the field stays null when none is configured.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.ConfigLoader;
import com.cyvatix.mergeSdk.merge.PushPlugin;
import com.cyvatix.mergeSdk.merge.log.LogUtil;

public class PushManager {

    private static PushManager instance;
    private PushPlugin pushPlugin;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init() {
        pushPlugin = (PushPlugin) ConfigLoader.getInstance().getPlugin(3);
        LogUtil.d("init plgPush");
    }
}
