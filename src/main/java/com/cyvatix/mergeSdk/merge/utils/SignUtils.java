/*
 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 lowercase hex characters.
 */
package com.cyvatix.mergeSdk.merge.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {
    /**
     * MD5 of the UTF-8 text, as hex.
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as ff,
                // and %02x pads so that 10 prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
