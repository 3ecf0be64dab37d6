/*
 * Static helpers for the SDK: a device id kept in private preferences and cached in a static
 * field, a lookup of manifest meta-data, a connectivity check, and a runtime request for every
 * dangerous permission the manifest declares but the app still lacks. Only the cached id is state.
 * Lookup failures are logged or turned into a neutral result such as null or false, never thrown.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SDKTools {
    /**
     * Once set, creatUUID returns this without touching preferences, even when it is later called
     * with a null context.
     */
    private static String uuid;

    /**
     * A device id made once and then kept in the app's preferences.
     */
    public static synchronized String creatUUID(Context context) {
        // A null context before anything is cached yields null. The method is synchronized so that
        // two first callers cannot generate two different ids.
        if (uuid == null && context != null) {
            SharedPreferences pref = context.getSharedPreferences("merge_sdk", Context.MODE_PRIVATE);
            uuid = pref.getString("uuid", null);
            // First use on this install: apply writes the new id to preferences asynchronously,
            // while the static field makes it visible at once within the process.
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                pref.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    /**
     * The application's meta-data value for the key as text, or null when there is none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // Values that are not strings come back as their text, so integer meta-data 123
                // returns "123".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for the dangerous permissions the manifest declares and the app has not been granted.
     */
    public static void checkPermission(Context context) {
        // Runtime permissions exist only from API 23, and requestPermissions needs an Activity, so
        // any other context or an older device returns without asking.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> missing = new ArrayList<String>();
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // Only dangerous permissions need a runtime grant; normal ones listed in the
                    // manifest are granted at install and are skipped here.
                    if (isDangerous(pm, permission)
                            && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
            // Request code 0 is passed, so the Activity's onRequestPermissionsResult receives 0.
            // Nothing here waits for or reads the user's answer.
            if (!missing.isEmpty()) {
                ((Activity) context).requestPermissions(missing.toArray(new String[0]), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            int level = pm.getPermissionInfo(permission, 0).protectionLevel;
            // Masking drops the extra flag bits so that only the base level is compared. A
            // permission name the system does not know counts as not dangerous.
            return (level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both read as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
