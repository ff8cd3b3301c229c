package com.dorlera.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * Returns <code>value</code> rounded half up to <code>decimals</code> places, written with
     * exactly that many places.
     */
    public static String formatDouble(final double value, final int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
