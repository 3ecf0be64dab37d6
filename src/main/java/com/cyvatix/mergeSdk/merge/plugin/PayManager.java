/*
 * Holds the pay plugin. init takes plugin 2 from ConfigLoader, or builds a PayPluginImpl from
 * absSDK's context when none is configured, and pay forwards each request to it.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.ConfigLoader;
import com.cyvatix.mergeSdk.merge.IPay;
import com.cyvatix.mergeSdk.merge.absSDK;
import com.cyvatix.mergeSdk.merge.impl.PayPluginImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;

public class PayManager {

    private static PayManager instance;
    private IPay payPlugin;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void pay(PayParams params) {
        // Before init sets a plugin, pay drops the request without any error.
        if (payPlugin != null) {
            LogUtil.d("pay");
            // The params are logged through their string form.
            LogUtil.d("PayParams:" + params);
            payPlugin.pay(params);
        }
    }

    public void init() {
        payPlugin = (IPay) ConfigLoader.getInstance().getPlugin(2);

        if (payPlugin == null) {
            payPlugin = new PayPluginImpl(absSDK.getInstance().getContext());
        }
        LogUtil.d("init plgPay");
    }
}
