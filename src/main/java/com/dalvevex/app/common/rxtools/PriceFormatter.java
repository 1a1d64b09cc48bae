package com.dalvevex.app.common.rxtools;

import java.util.Locale;

/**
 * Prices as the member screens show them: two decimals, e.g. "1999" gives "1999.00".
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String formatPrice(String price) {
        return String.format(Locale.ROOT, "%.2f", Double.parseDouble(price));
    }
}
