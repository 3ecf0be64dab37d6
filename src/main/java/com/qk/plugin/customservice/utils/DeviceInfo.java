/*
 * Collects device properties once and holds them in a single process-wide instance created on
 * demand. getInstance stores the given Context in the static ctx before the first construction,
 * and the private constructor reads everything from it in one pass. That pass covers a stable
 * device ID, model, API level, language, SIM country, Wi-Fi MAC, first CPU line, memory figures,
 * SIM state and screen metrics. The getters return these stored values, and the setters overwrite
 * them in memory only, never in the preferences. getAvailMemory, getDeviceIMEI and readCpuType
 * query the system again each time they are called directly.
 */
package com.qk.plugin.customservice.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 所有和设备信息相关的，均放在此部分。
 *
 */

public class DeviceInfo {
    public static final String TAG = "qk.ad.sdk.di";
    /**
     * Holds the only instance, built on the first getInstance call and then reused.
     */
    private static DeviceInfo deviceInfo = null;
    /**
     * Holds the Context from the latest getInstance call; the constructor and getWifiAddress read
     * it instead of taking a parameter.
     */
    private static Context ctx = null;
    private float DPI;
    private String DeviceID;
    private String DeviceName;
    private boolean IsMobile;
    private String OSLanguage;
    private String OSName;
    private String OSVersion;
    private int ScreenHeight;
    private int ScreenWidth;
    private String mAvailMem;
    private String mCpuType;
    private String mTotalMem;
    private String CountryCode;
    private String WifiMac;
    private String mAndroidId;


    /**
     * This needs ctx to be set by getInstance first. Every value is read only once here, so later
     * changes to locale, free memory or screen size do not show up in the getters.
     */
    private DeviceInfo() {
        DeviceID = "";
        DeviceName = "";
        OSName = "";
        OSVersion = "";
        OSLanguage = "";
        CountryCode = "";
        WifiMac = "";
        mAndroidId = "";
        mCpuType = "";
        mTotalMem = "";
        mAvailMem = "";

        SharedPreferences sp = ctx.getSharedPreferences("qk_cs_sdk", Context.MODE_PRIVATE);

        // 通过sp获取设备id，如果缓存了，就用缓存的
        DeviceID = sp.getString("qk_cs_sdk_device_id", "");
        // The ID is computed only when the preferences hold none, and commit writes it
        // synchronously. Later processes therefore reuse the stored ID even if the inputs it was
        // hashed from have changed.
        if (TextUtils.isEmpty(DeviceID)) {
            DeviceID = getDeviceUniqueId(ctx);
            setDeviceID(DeviceID);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("qk_cs_sdk_device_id", DeviceID);
            editor.commit();
        }

        DeviceName = Build.MODEL;
        OSName = "Android";
        OSVersion = String.valueOf(Build.VERSION.SDK_INT);
        OSLanguage = Locale.getDefault().getLanguage();

        TelephonyManager telphoneManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        CountryCode = telphoneManager.getSimCountryIso();

        WifiMac = getWifiAddress();

        mCpuType = readCpuType();

        mTotalMem = getTotalMemory(ctx);

        mAvailMem = getAvailMemory(ctx);

        // IsMobile is true only when the SIM state is READY; isIsMobile exposes it as "1" or "0".
        IsMobile = (telphoneManager.getSimState() == TelephonyManager.SIM_STATE_READY);

        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        ScreenWidth = metrics.widthPixels;
        ScreenHeight = metrics.heightPixels;
        // This is the logical density scale rather than dots per inch, for example 2.0 on a 320
        // dpi screen.
        DPI = metrics.density;
    }

    /**
     * 获取可用内存大小
     */
    public static String getAvailMemory(Context context) {
        long freeTotal = 0L;
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            freeTotal = memoryInfo.availMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(freeTotal);
    }

    /**
     * 获取设备ID
     * 由硬件参数、IMEI、android_id和序列号拼接后计算MD5得到。
     *
     * @param context 上下文
     * @return md5后的结果
     */
    private String getDeviceUniqueId(Context context) {
        MessageDigest md5digest = null;

        try {
            md5digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        String m_szBoardID = Build.BOARD;
        String m_szBrandID = Build.BRAND;
        String m_szAndroidOsABI = Build.CPU_ABI;
        String m_szDeviceID = Build.DEVICE;
        String m_szDisplayID = Build.DISPLAY;
        String m_szIDID = Build.ID;
        String m_szManufacturerID = Build.MANUFACTURER;

        // getDeviceIMEI also writes any non-empty IMEI it finds into the qk_cs_sdk preferences.
        String m_szImeiID = getDeviceIMEI(context);

        String m_szAndroidID = getAndroidId(context);

        // 通过反射读取系统属性中的序列号
        String userUUID = "";
        try {
            // Reads ro.serialno through the hidden SystemProperties.get(key, default) by
            // reflection. Any failure is ignored and leaves an empty string.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            userUUID = (String) systemProperties.getMethod("get", String.class, String.class)
                    .invoke(systemProperties, "ro.serialno", "unknown");
        } catch (Exception e) {
        }
        // Empty IMEI, Android ID or serial values are written as the text null, so each slot
        // always adds something. Build fields are appended exactly as they are.
        StringBuffer sb = new StringBuffer();
        sb.append(m_szBoardID)
                .append(m_szBrandID)
                .append(m_szAndroidOsABI).append(m_szDeviceID)
                .append(m_szDisplayID).append(m_szIDID)
                .append(m_szManufacturerID)
                .append(TextUtils.isEmpty(m_szImeiID) ? "null" : m_szImeiID)
                .append(TextUtils.isEmpty(m_szAndroidID) ? "null" : m_szAndroidID)
                .append(TextUtils.isEmpty(userUUID) ? "null" : userUUID);
        String m_szLongID = sb.toString();

        // 计算MD5校验码
        md5digest.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        byte p_md5Data[] = md5digest.digest();

        String m_szUniqueID = new String();
        // Each digest byte becomes two hex digits, padded on the left with zero. For example 0x0A
        // gives 10, which is at most 0xF, so it becomes "0" plus "a" and the 16 bytes give 32
        // characters.
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0xFF & p_md5Data[i]);
            // 不足两位则补零
            if (b <= 0xF) {
                m_szUniqueID += "0";
            }
            m_szUniqueID += Integer.toHexString(b);
        }

        // Uppercasing with a fixed locale keeps the result independent of the device's language
        // setting.
        m_szUniqueID = m_szUniqueID.toUpperCase(Locale.ENGLISH);

        return m_szUniqueID;
    }

    /**
     * Only the Context from the first call feeds the constructor; later calls just replace ctx and
     * return the existing instance.
     */
    public static DeviceInfo getInstance(Context context) {
        ctx = context;
        if (null == deviceInfo)
            deviceInfo = new DeviceInfo();
        return deviceInfo;
    }

    /**
     * 获取系统总内存
     *
     * @param context 可传入应用程序上下文。
     * @return 系统总内存，单位是MB。
     */
    private String getTotalMemory(Context context) {
        // Reads the first line of /proc/meminfo, expected in the form "MemTotal: 2048000 kB". The
        // number between ':' and the first 'k' is trimmed and divided by 1024, which gives "2000"
        // megabytes in this example.
        long total = 0L;
        String meminfo = "/proc/meminfo";// 系统内存信息文件
        String line;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(meminfo), 8);
            line = reader.readLine();// 读取meminfo第一行，系统总内存大小
            if (null != line) {
                meminfo = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // If the file could not be read, meminfo still holds the path, which has no 'k'.
            // indexOf then returns -1, substring throws, and the total stays 0.
            total = Integer.parseInt(meminfo.substring(meminfo.indexOf(':') + 1,
                    meminfo.indexOf('k')).trim()) / 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return String.valueOf(total);
    }

    /**
     * 获取wifi的mac地址
     */
    private String getWifiAddress() {
        try {
            WifiManager wifi = (WifiManager) ctx
                    .getSystemService(Context.WIFI_SERVICE);
            if (null != wifi) {
                WifiInfo info = wifi.getConnectionInfo();
                // A null connection info throws and falls to the catch; a missing manager, an
                // empty MAC or any exception all give "".
                return TextUtils.isEmpty(info.getMacAddress()) ? "" : info
                        .getMacAddress();
            }
        } catch (Exception e) {
            // 例如缺少 android.permission.ACCESS_WIFI_STATE 时忽略
        }
        return "";
    }

    public String getAndroidId(Context context) {
        String androidId = "";
        try {
            // The Android ID is looked up only while the cached value is empty, so after the first
            // non-empty read later calls reuse it. Exceptions give "".
            if (TextUtils.isEmpty(mAndroidId)) {
                mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            androidId = mAndroidId;
        } catch (Exception e) {
        }

        return androidId;
    }

    /**
     * 获取可用内存大小
     */
    public String getAvailMem() {
        return mAvailMem;
    }

    /**
     * 获取SIM卡国家代码
     */
    public String getCountryCode() {
        return CountryCode;
    }

    /**
     * 获取设备CPU型号
     */
    public String getCpuType() {
        return mCpuType;
    }

    public float getDPI() {
        return DPI;
    }

    /**
     * 获取设备ID
     */
    public String getDeviceID() {
        return DeviceID;
    }

    /**
     * 获取设备IMEI
     */
    public String getDeviceIMEI(Context context) {
        // A live IMEI is preferred, and the cached preference value is only the fallback;
        // whichever is used gets written back. Any exception, including one from the reflective
        // call, returns "" without using the cached value.
        String imei = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("qk_cs_sdk", Context.MODE_PRIVATE);
            String spImei = sp.getString("qk_cs_sdk_imei", "");
            //通过反射调用TelephonyManager中的getDeviceId方法
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Calls TelephonyManager.getDeviceId with no arguments by reflection.
            String imeiReflect = (String) tm.getClass().getMethod("getDeviceId").invoke(tm);
            if (!TextUtils.isEmpty(imeiReflect)) {
                imei = imeiReflect;
            } else if (!TextUtils.isEmpty(spImei)) {
                imei = spImei;
            }
            if (!TextUtils.isEmpty(imei)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("qk_cs_sdk_imei", imei);
                editor.commit();
            }

            Log.d(TAG, "qk imei:" + imei);

        } catch (Exception e) {
            imei = "";
        }
        return imei;
    }

    /**
     * 获取设备名称
     */
    public String getDeviceName() {
        return DeviceName;
    }

    /**
     * 获取设备语言
     */
    public String getOSLanguage() {
        return OSLanguage;
    }

    /**
     * 获取设备操作系统名称
     */
    public String getOSName() {
        return OSName;
    }

    /**
     * 获取设备操作系统版本
     */
    public String getOSVersion() {
        return OSVersion;
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        return ScreenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        return ScreenWidth;
    }

    /**
     * 获取系统总内存
     */
    public String getTotalMem() {
        return mTotalMem;
    }

    public String getWifiMac() {
        return WifiMac;
    }

    public String isIsMobile() {
        return (IsMobile) ? "1" : "0";
    }

    public String readCpuType() {
        String cpuType = "";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            // Splits the first line of /proc/cpuinfo on whitespace and drops the first two tokens.
            // For example "Processor : AArch64 Processor rev 4" gives "AArch64 Processor rev 4",
            // with the rest joined by single spaces.
            String[] fields = reader.readLine().split("\\s+");
            for (int i = 2; i < fields.length; i++) {
                cpuType = cpuType + fields[i];
                if (i < fields.length - 1) {
                    cpuType = cpuType + " ";
                }
            }
            reader.close();
        } catch (IOException e) {
        }
        return cpuType;
    }

    public void setAvailMem(String availMem) {
        mAvailMem = availMem;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setCpuType(String cpuType) {
        mCpuType = cpuType;
    }

    public void setDPI(float dPI) {
        DPI = dPI;
    }

    /**
     * Changes only the in-memory ID. The preferences keep the stored one, so a new process
     * restores it.
     */
    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setIsMobile(boolean IsMobile) {
        this.IsMobile = IsMobile;
    }

    public void setOSLanguage(String oSLanguage) {
        OSLanguage = oSLanguage;
    }

    public void setOSName(String oSName) {
        OSName = oSName;
    }

    public void setOSVersion(String oSVersion) {
        OSVersion = oSVersion;
    }

    public void setScreenHeight(int screenHeight) {
        ScreenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        ScreenWidth = screenWidth;
    }

    public void setTotalmem(String totalMem) {
        mTotalMem = totalMem;
    }

    public void setWifiMac(String wifiMac) {
        WifiMac = wifiMac;
    }
}
