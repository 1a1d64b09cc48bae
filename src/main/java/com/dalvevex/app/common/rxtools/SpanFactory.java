/*
 * Wraps a SpannableStringBuilder in a fluent builder that remembers where the last appended piece
 * starts, so setClickSpan marks only that piece. into then puts the result into a TextView.
 */
package com.dalvevex.app.common.rxtools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * Builds a text piece by piece; a span set after append applies to the piece just appended.
 */
public class SpanFactory {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private int start;
        private boolean clickable;

        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            // start is the old length. For example, after "Read " (5 chars), appending "terms"
            // sets start to 5, and a span set next covers 5 to 10.
            start = builder.length();
            builder.append(text);
            return this;
        }

        public Builder setClickSpan(ClickableSpan span) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickable = true;
            return this;
        }

        public void into(TextView textView) {
            if (clickable) {
                // Without LinkMovementMethod, a ClickableSpan is drawn but does not react to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(builder);
        }
    }
}
