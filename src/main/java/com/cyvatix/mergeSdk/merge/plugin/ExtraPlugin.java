/*
 * Lazily created singleton with no state; init only writes a debug log line.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.log.LogUtil;

public class ExtraPlugin {

    private static ExtraPlugin instance;

    private ExtraPlugin() {
    }

    public static ExtraPlugin getInstance() {
        if (instance == null) {
            instance = new ExtraPlugin();
        }
        return instance;
    }

    public void init() {
        LogUtil.d("init plgExtra");
    }
}
