/*
 * Scans plain text for web-style URLs and 11-digit mobile numbers and returns a
 * SpannableStringBuilder with ColorClickableSpans on each match. A URL span opens ACTION_VIEW and
 * a number span opens the dialer. The spans need a movement method such as ClickableSpanMovement
 * on the TextView to receive clicks.
 */
package com.dalvevex.app.common.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkifier {

  public static SpannableStringBuilder linkify(String text) {

    SpannableStringBuilder builder;

    // Null or empty input yields an empty builder rather than null.
    if (!TextUtils.isEmpty(text)) {
      builder = new SpannableStringBuilder(text);
      try {
        // Matches a scheme, then alphanumeric runs each ended by '/', '?' or '.', then an optional
        // tail and key=value pairs joined by '&'. Characters such as '-' or '_' end the match.
        Pattern pattern = Pattern.compile("(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
          final String url = matcher.group();
          if (!TextUtils.isEmpty(url)) {
            builder.setSpan(new ColorClickableSpan() {
              @Override
              public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Context context = v.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Tells the browser which app sent the intent, using the package name.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                context.startActivity(intent);
              }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }

        // Matches eleven digits that start with 1 followed by 3, 4, 5, 7 or 8, e.g. 13800000000.
        // Digits inside an already linked URL can also match and get a second span.
        pattern = Pattern.compile("[1][34578][0-9]{9}");
        matcher = pattern.matcher(text);
        while (matcher.find()) {
          final String phoneNumber = matcher.group();
          if (!TextUtils.isEmpty(phoneNumber)) {
            builder.setSpan(new ColorClickableSpan() {
              @Override
              public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                // NEW_TASK lets the dial intent start from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
              }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else {
      builder = new SpannableStringBuilder();
    }
    return builder;
  }
}
