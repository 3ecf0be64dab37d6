/*
 * Linear membership test for a string array: a null array gives false, and otherwise the first
 * equal element gives true.
 */
package com.cyvatix.mergeSdk.merge.utils;

public class Arrays {
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
