package com.eb.baselibrary.util;

import java.util.regex.Pattern;

public class PhoneUtil {
    /**
     * matches() needs the whole string, so a "+86" prefix, spaces or dashes fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
