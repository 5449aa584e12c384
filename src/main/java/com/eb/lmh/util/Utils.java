/*
 * Helpers that turn a null string into an empty one.
 */
package com.eb.lmh.util;

public class Utils {

    /**
     * null 转为 ""
     */
    public static String getNotNullStr(String str) {
        return str == null ? "" : str;
    }
}
