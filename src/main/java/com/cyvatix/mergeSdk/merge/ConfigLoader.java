/*
 * Loads two properties files from assets. Each loadSDKParams call reads the params file afresh and
 * wraps it in SDKParams. The plugin map is read once by init and consulted by getPlugin. getPlugin
 * finds a class name by slot, loads it by reflection and calls its public Activity constructor
 * with whatever absSDK.getInstance().getContext() returns at that moment. A missing file is only
 * logged and yields empty properties, so an absent plugin file leaves every slot unconfigured.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.SDKParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the config files the app ships in assets: the SDK params
 * (merge_sdk_params.properties) and the plugin class for each slot (merge_sdk_plugins.properties,
 * "slot=class name"; 1 user, 2 pay, 3 push, 4 share).
 */
public class ConfigLoader {
    private static ConfigLoader instance;
    /**
     * Empty until init replaces it, so getPlugin returns null for every slot before init runs.
     */
    private Properties plugins = new Properties();

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void init(Context context) {
        plugins = load(context, "merge_sdk_plugins.properties");
    }

    public SDKParams loadSDKParams(Context context) {
        return new SDKParams(load(context, "merge_sdk_params.properties"));
    }

    /**
     * Returns the manifest meta-data Bundle, which is itself null when the manifest declares none.
     * Also returns null when the package lookup fails.
     */
    public Bundle loadMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The plugin configured for the slot, made with the SDK's Activity; null when none is.
     */
    public Object getPlugin(int slot) {
        // The slot is looked up as decimal text, so slot 2 reads the key "2".
        String className = plugins.getProperty(String.valueOf(slot));
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // The class name is trimmed, so trailing spaces in the file do no harm. Any reflection
            // failure, such as a missing class, no public Activity constructor or a throwing
            // constructor, is logged with the slot number and becomes null. Callers therefore see
            // "not configured" and "failed to build" the same way.
            return Class.forName(className.trim()).getConstructor(Activity.class)
                    .newInstance(absSDK.getInstance().getContext());
        } catch (Exception e) {
            LogUtil.e("plugin " + slot + " failed: " + e);
            return null;
        }
    }

    private Properties load(Context context, String file) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(file);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            LogUtil.e("no " + file);
        }
        return properties;
    }
}
