/*
 * A single call that takes a payment described by the params.
 */
package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.param.PayParams;

/**
 * The pay plugin (config slot 2).
 */
public interface IPay {
    void pay(PayParams params);
}
