package com.dalvevex.app.common.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles (through their decimal text, so 0.1 stays 0.1).
 */
public class BigDecimalUtils {

    public static double multiply2(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double subtract2(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * a / b with scale decimals, rounded by roundingMode (a BigDecimal.ROUND_* value).
     */
    public static double divide2(double a, double b, int scale, int roundingMode) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, roundingMode).doubleValue();
    }
}
