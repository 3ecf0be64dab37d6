/*
 * Slot-2 pay plugin that ConfigLoader builds through its Activity constructor. pay passes the
 * params straight to the ChannelSdkImpl singleton.
 */
package com.cyvatix.mergeSdk.merge.impl;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IPay;
import com.cyvatix.mergeSdk.merge.param.PayParams;

public class PayPluginImpl implements IPay {
    private Activity activity;

    public PayPluginImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(PayParams params) {
        ChannelSdkImpl.getInstance().pay(params);
    }
}
