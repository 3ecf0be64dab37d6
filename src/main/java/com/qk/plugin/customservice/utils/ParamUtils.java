/*
 * Supplies the channel type, product code and session id for the chat URL. Only the channel type
 * reads anything, and it reopens the properties file on every call.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;

import com.qk.plugin.customservice.QKCustomService;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * The request parameters that do not come from the player's bean.
 */
public class ParamUtils {

    /**
     * Made once when the class loads: a random UUID with its dashes removed, 32 hex characters
     * shared by every request in this process.
     */
    private static final String sessionID = UUID.randomUUID().toString().replace("-", "");

    /** The product code the host gave, "" when it gave none. */
    public static String getProductCode(String productCode) {
        // Surrounding spaces are removed, so " abc " gives "abc".
        return productCode == null ? "" : productCode.trim();
    }

    /** The host's channel type from assets/quicksdk.properties, "0" when it cannot be read. */
    public static String getChannelType() {
        Context context = QKCustomService.getInstance().getContext();
        try {
            InputStream in = context.getAssets().open("quicksdk.properties");
            // The inner finally closes the stream even when load fails. The outer catch then maps
            // any exception, such as a missing file or a null context, to "0".
            try {
                Properties properties = new Properties();
                properties.load(in);
                return properties.getProperty("channel_type", "0");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return "0";
        }
    }

    /** One id for this run of the app. */
    public static String getSessionID() {
        return sessionID;
    }
}
