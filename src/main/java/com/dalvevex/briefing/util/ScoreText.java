/*
 * Maps a float score to a localized description string from the app's resources, using the context
 * returned by AppUrls.getContext.
 */
package com.dalvevex.briefing.util;

import com.dalvevex.briefing.R;
import com.dalvevex.app.common.base.delegate.AppUrls;

public final class ScoreText {
    private ScoreText() {
    }

    /**
     * 获取分数文案
     */
    public static String getScoreDescription(float s) {
        // Thresholds are checked from high to low, so each band is half-open. For example, 4.5
        // gives good_job and 5 or more gives perfect_job. Anything below 2, including negatives
        // and NaN, gives bad_job.
        if (s >= 5) {
            return AppUrls.getContext().getString(R.string.perfect_job);
        } else if (s >= 4) {
            return AppUrls.getContext().getString(R.string.good_job);
        } else if (s >= 3) {
            return AppUrls.getContext().getString(R.string.normal_job);
        } else if (s >= 2) {
            return AppUrls.getContext().getString(R.string.need_do_harder);
        } else {
            return AppUrls.getContext().getString(R.string.bad_job);
        }
    }
}
