/*
 * Holds the share plugin. init takes plugin 4 from ConfigLoader, or falls back to a
 * SharePluginImpl built from absSDK's context, and share passes each request on. share relies on
 * init having run first.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.ConfigLoader;
import com.cyvatix.mergeSdk.merge.IShare;
import com.cyvatix.mergeSdk.merge.absSDK;
import com.cyvatix.mergeSdk.merge.impl.SharePluginImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.ShareParams;

public class ShareManager {

    private static ShareManager instance;
    private IShare sharePlugin;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(ShareParams shareParams){
        LogUtil.d("share");
        sharePlugin.share(shareParams);
    }

    public void init(){
        sharePlugin  = (IShare) ConfigLoader.getInstance().getPlugin(4);

        if (sharePlugin == null){
            // Because of this fallback, sharePlugin is non-null once init returns.
            sharePlugin = new SharePluginImpl(absSDK.getInstance().getContext());
        }
        LogUtil.d("init plgShare");
    }
}
