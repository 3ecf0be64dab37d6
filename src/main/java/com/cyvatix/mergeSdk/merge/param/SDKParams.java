/*
 * Read-only view of the loaded properties. A missing key gives false from contains and null from
 * getString, and a missing file makes every key missing.
 */
package com.cyvatix.mergeSdk.merge.param;

import java.util.Properties;

/**
 * The SDK params read from the app's config file.
 */
public class SDKParams {
    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.getProperty(key);
    }
}
