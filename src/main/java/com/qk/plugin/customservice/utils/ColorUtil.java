/*
 * Five fixed colour choices, from LIGHT_BLUE at ordinal 0 to BLACK at ordinal 4.
 */
package com.qk.plugin.customservice.utils;

/**
 * The main colours a host can give the chat screens. CustomServiceBean stores the ordinal, so the
 * order of the constants must stay as it is.
 */
public enum ColorUtil {
    LIGHT_BLUE, DARK_BLUE, RED, GREEN, BLACK
}
