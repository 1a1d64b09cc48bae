/*
 * Static helpers that turn score data into display text: a rating string from resources, the
 * current year and month, and a number with one decimal.
 */
package com.dalvevex.saas;

import com.dalvevex.app.common.base.delegate.AppUrls;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScoreFormatter {
    public static String scoreLevelText(String scoreText) {
        float scoreNumber = 0;
        try {
            scoreNumber = Float.parseFloat(scoreText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Text that does not parse as a number gives an empty string rather than a rating.
            return "";
        }

        // Thresholds are checked from high to low, so 4.2 fails the first test and returns
        // good_job. Anything under 2, negatives included, falls through to bad_job.
        if (scoreNumber >= 5) return AppUrls.getContext().getString(R.string.perfect_job);
        if (scoreNumber >= 4) return AppUrls.getContext().getString(R.string.good_job);
        if (scoreNumber >= 3) return AppUrls.getContext().getString(R.string.normal_job);
        if (scoreNumber >= 2) return AppUrls.getContext().getString(R.string.need_do_harder);
        return AppUrls.getContext().getString(R.string.bad_job);
    }

    public static String currentYearMonth() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // The result is a four-digit year, a dash and a two-digit month, taken from the device
        // clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        return format.format(date);
    }

    public static String formatOneDecimal(double value) {
        // Rounds half-even to one place, so 4.25 gives 4.2, and uses the default locale's decimal
        // separator.
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(value);
    }
}
