package com.cyvatix.mergeSdk;

import com.cyvatix.mergeSdk.merge.IListener;

/**
 * The listener the game side registers through CyvaTixSDK.wdSetSdkListener.
 */
public interface CyvaTixListener extends IListener {
}
