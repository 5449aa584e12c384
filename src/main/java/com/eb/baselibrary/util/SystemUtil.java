/*
 * Small static helpers: an MD5 hex digest of a string's UTF-8 bytes, and the device model as the
 * platform reports it.
 */
package com.eb.baselibrary.util;

import android.os.Build;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String encodeMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text hashes the same as the empty string instead of throwing.
            byte[] digest = md.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first; masking with 0xF drops the
                // sign bits, so byte -1 (0xFF) gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The phone model (Build.MODEL).
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
