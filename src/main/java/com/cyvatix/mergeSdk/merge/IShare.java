/*
 * Slot-4 plugin: shares the given params and reports which named methods it supports.
 */
package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.param.ShareParams;

/**
 * The share plugin (config slot 4).
 */
public interface IShare {
    void share(ShareParams par);

    boolean isSupportMethod(String param);
}
