/*
 * Collects text in one SpannableStringBuilder and remembers where the last appended piece begins,
 * so a color covers just that piece.
 */
package com.jalnovia.banbanapp.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each style set applies to the piece appended last.
 */
public final class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private int start;

        public Builder append(CharSequence piece) {
            // Example: after "ab" and then "cde", start is 2 and a color spans 2 to 5.
            start = text.length();
            text.append(piece == null ? "" : piece);
            return this;
        }

        public Builder setForegroundColor(int color) {
            // Before any append the span is empty, from 0 to 0. With EXCLUSIVE_EXCLUSIVE, text
            // appended later does not take the color.
            text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return text;
        }
    }
}
