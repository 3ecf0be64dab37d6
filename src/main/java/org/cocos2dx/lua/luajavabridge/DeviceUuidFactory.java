/*
 * Gives each install a stable device UUID and keeps it in the "device_id.xml" preferences, so
 * later constructions read the stored value back instead of deriving it again. On first use the
 * constructor hashes the Android ID, the telephony device ID, or the tagged string from
 * getDeviceId into a name-based UUID, and commits it. getDeviceId takes the first available
 * hardware or SIM identifier and falls back to getCachedUUID, which creates and stores a random
 * UUID under "uuid" in "sysCacheMap". Construction is synchronized on the class object, so two
 * threads in the process cannot derive and write the preference at the same time.
 */
package org.cocos2dx.lua.luajavabridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

/**
 * 获取设备的唯一标识的类
 *
 */
class DeviceUuidFactory {

    // 设备ID信息存储相关属性
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Filled by the constructor, either parsed from the stored string or derived and then stored;
     * getDeviceUuid returns it.
     */
    protected UUID uuid;

    /**
     * 获取Android系统信息中相关信息生成独立UUID
     */
    public DeviceUuidFactory(Context context) {
        synchronized (DeviceUuidFactory.class) {
            if (uuid == null) {
                // Mode 0 is MODE_PRIVATE, so the preferences file belongs to this app alone.
                final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
                final String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (id != null) {
                    // A stored value wins, so the ID stays the same across launches even if the
                    // device sources change later.
                    uuid = UUID.fromString(id);
                } else {
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    try {
                        // 部分设备的Android ID是固定值, 此时改用IMEI或其他设备信息
                        if (null != androidId && !"9774d56d682e549c".equals(androidId)) {
                            // nameUUIDFromBytes makes an MD5-based version-3 UUID, so the same
                            // input bytes always give the same UUID.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                        } else {
                            // Reached when the Android ID is missing or equals the fixed value; a
                            // refused permission makes this throw a SecurityException, which the
                            // catch handles.
                            androidId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            if (null != androidId) {
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                // Last resort hashes the tagged string from getDeviceId; when that
                                // string comes from getCachedUUID, the UUID rests on a random
                                // value stored in "sysCacheMap".
                                uuid = UUID.nameUUIDFromBytes(getDeviceId(context).getBytes("utf8"));
                            }
                        }
                    } catch (Exception e) {
                        // e.g. no right to read the telephony ID: the prefixed fallback is used
                        Log.e("uuid", e.getMessage());
                        // getBytes() here uses the platform default charset; for the ASCII strings
                        // getDeviceId builds, these bytes match the utf8 bytes used above.
                        uuid = UUID.nameUUIDFromBytes(getDeviceId(context).getBytes());
                    }
                    // commit writes synchronously, so the value is on disk before the constructor
                    // returns and any later construction takes the stored branch.
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                }
            }
        }
    }

    /**
     * Builds "a" + tag + value from the first non-null source, e.g. "awifi" + MAC. The order is
     * Wi-Fi MAC (not the placeholder), then IMEI ("imei"), then SIM serial ("sn"), then a stored
     * random ID ("id").
     */
    public String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();

        deviceId.append("a");
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String wifiMac = wifiManager.getConnectionInfo().getMacAddress();
            // Android 6+ gives every app the same placeholder MAC, which tells no device apart
            if (null != wifiMac && !"02:00:00:00:00:00".equals(wifiMac)) {
                deviceId.append("wifi");
                deviceId.append(wifiMac);
                return deviceId.toString();
            }

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Returns the IMEI or an equivalent modem ID, or null when the device has none.
            String device_id = tm.getDeviceId();
            if (device_id != null) {
                deviceId.append("imei");
                deviceId.append(device_id);
                return deviceId.toString();
            }

            String sn = tm.getSimSerialNumber();
            if (sn != null) {
                deviceId.append("sn");
                deviceId.append(sn);
                return deviceId.toString();
            }
            // getCachedUUID creates and stores a random ID when none exists, so this branch gives
            // "aid" plus a UUID string.
            String uuid = getCachedUUID(context);
            if (uuid != null) {
                deviceId.append("id");
                deviceId.append(uuid);
                return deviceId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the service lookups falls back to the stored random ID; nothing
            // past "a" has been appended yet, so the result is "aid" plus the UUID.
            deviceId.append("id").append(getCachedUUID(context));
            return deviceId.toString();
        }


        return deviceId.toString();
    }

    /**
     * 返回该设备的独立UUID标识
     */
    public UUID getDeviceUuid() {
        // Logs at error level on every call; uuid must have been set by the constructor.
        Log.e("uuid", "uuid " + uuid.toString());
        return uuid;
    }

    /**
     * Returns the random UUID string kept under "uuid" in "sysCacheMap", creating and committing
     * one on the first call so that later calls and the "id" fallback of getDeviceId see the same
     * value.
     */
    public String getCachedUUID(Context context) {

        String device_id = null;
        SharedPreferences sharedata = context.getSharedPreferences("sysCacheMap", 0);
        if (sharedata != null) {
            device_id = sharedata.getString("uuid", null);
        }
        if (device_id == null) {
            device_id = UUID.randomUUID().toString();
            sharedata.edit().putString("uuid", device_id).commit();
        }
        return device_id;
    }
}
