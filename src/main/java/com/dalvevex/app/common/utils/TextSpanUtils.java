/*
 * Builds styled text in which mentions appear in one fixed colour taken from resources.
 */
package com.dalvevex.app.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dalvevex.app.common.R;

import java.util.List;

/**
 * 文字样式
 */
public class TextSpanUtils {

    /**
     * Colours every occurrence of each mention (such as "@Ann ") in text.
     */
    public static SpannableString buildMentionSpans(Context context, String text, List<String> mentions) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Null text gives an empty spannable, and a null mention list returns the text unstyled.
        if (text == null || mentions == null) {
            return spannable;
        }
        int color = context.getResources().getColor(R.color.color_8290AF);
        for (String mention : mentions) {
            // Empty mentions are skipped because indexOf("") matches at every position, and the
            // search below would never advance.
            if (mention == null || mention.isEmpty()) {
                continue;
            }
            int index = text.indexOf(mention);
            while (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), index, index + mention.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so overlapping repeats are not coloured
                // twice: for "aaa" and the mention "aa", only 0 to 2 is marked.
                index = text.indexOf(mention, index + mention.length());
            }
        }
        return spannable;
    }
}
