/*
 * Default share plugin: every share request goes to ChannelSdkImpl, and isSupportMethod answers
 * true for any name, null included.
 */
package com.cyvatix.mergeSdk.merge.impl;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IShare;
import com.cyvatix.mergeSdk.merge.param.ShareParams;

public class SharePluginImpl implements IShare {
    private Activity activity;

    public SharePluginImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void share(ShareParams par) {
        ChannelSdkImpl.getInstance().share(par);
    }

    @Override
    public boolean isSupportMethod(String param) {
        return true;
    }
}
