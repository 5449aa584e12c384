package com.eb.baselibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FormatUtil {

    /**
     * A price with two decimals, rounded half up: 50 gives "50.00", 0 gives "0.00".
     */
    public static String setDoubleToString(double value) {
        // valueOf goes through Double.toString, so 2.675 becomes "2.68".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
