/*
 * Static helpers for media display: formatting seconds as a clock string, turning a Drawable into
 * a Bitmap and a Bitmap into Base64 PNG text, decoding a resource and reading the clock. Output of
 * drawableToBitmap can feed bitmapToBase64.
 */
package com.aldenex.meetrecord.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class MediaUtils {

    /**
     * Formats seconds as mm:ss, or hh:mm:ss when totalTime reaches one hour.
     */
    public static String formatDuration(final int time, int totalTime) {
        // Example: time 3725 with totalTime 4000 gives 1, 2 and 5 and returns 01:02:05; with
        // totalTime 600 the hour is dropped and 02:05 is returned.
        long hours = time / 3600;
        long minutes = (time % 3600) / 60;
        long seconds = time % 60;

        String hoursStr = "00";
        String minutesStr = "00";
        String secondsStr = "00";
        // Zero parts keep the 00 default; hours of 100 or more print all their digits.
        if (hours > 0) {
            if (hours < 10) {
                hoursStr = "0" + hours;
            } else {
                hoursStr = "" + hours;
            }
        }

        if (minutes > 0) {
            if (minutes < 10) {
                minutesStr = "0" + minutes;
            } else {
                minutesStr = "" + minutes;
            }
        }

        if (seconds > 0) {
            if (seconds < 10) {
                secondsStr = "0" + seconds;
            } else {
                secondsStr = "" + seconds;
            }
        }
        if (totalTime>=3600){
            return String.format("%s:%s:%s", hoursStr, minutesStr, secondsStr);
        }else {
            return String.format("%s:%s", minutesStr, secondsStr);
        }

    }


    public static String bitmapToBase64(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // PNG is lossless, so quality 100 does not change the output; NO_WRAP keeps the Base64
        // text on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

    }


    public static Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable's own bitmap is returned as is, so changes to it show in the drawable.
        if (drawable instanceof BitmapDrawable) {

            return ((BitmapDrawable) drawable).getBitmap();

        }

        // Drawables with no intrinsic size report -1; clamping to 1 keeps createBitmap from
        // failing on a zero or negative size.
        int width = drawable.getIntrinsicWidth();

        if (width <= 0) {

            width = 1;

        }

        int height = drawable.getIntrinsicHeight();

        if (height <= 0) {

            height = 1;

        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,

                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        drawable.draw(canvas);

        return bitmap;

    }
    public static Bitmap decodeResource(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
