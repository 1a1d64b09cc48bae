/*
 * Opens an image from a content URI, reads its size first and then loads it sampled down by a
 * power of two, and hands the pixels to ZXing's MultiFormatReader with the caller's hints. Each
 * call of the public decode starts its own thread, so calls do not share state, and the result is
 * posted through a Handler on the main looper. The package-private decode works on any bitmap
 * already in memory and is what the thread calls after loadBitmap.
 */
package com.jalnovia.banbanapp.rxtools.scaner.decoding;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalnovia.banbanapp.rxtools.scaner.callback.ResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads a barcode from a picture. The picture is loaded and decoded on a worker thread and the
 * callback gets the result, or null when nothing was found, on the main thread.
 */
public final class BitmapDecoder {

    private static final String TAG = "BitmapDecoder";

    /**
     * Pictures are scaled down until their longer side is at most this many pixels.
     */
    private static final int MAX_SIDE = 1024;

    private BitmapDecoder() {
    }

    public static void decode(final ContentResolver resolver, final Uri uri,
                              final Hashtable<DecodeHintType, Object> hints, final ResultCallback callback) {
        // Bound to the main looper rather than the caller's, so the callback lands on the main
        // thread even when decode is called from a worker thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A picture that cannot be loaded gives a null bitmap, which decode turns into a
                // null result for the callback.
                final Result result = decode(loadBitmap(resolver, uri), hints);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Makes a new reader on each call, so calls on different threads never share one.
     */
    static Result decode(Bitmap bitmap, Hashtable<DecodeHintType, Object> hints) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; for a bitmap from loadBitmap this is at most about 1024 x 1024 =
        // 1,048,576 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // Not-found, checksum and format failures are all ReaderException, and each of them is
            // reported as null.
            return reader.decode(binaryBitmap, hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * Two passes: the first reads only the bounds, the second decodes with the sample size. The
     * URI is opened again for the second pass because the first pass has read the stream.
     */
    private static Bitmap loadBitmap(ContentResolver resolver, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Example: a 4000 x 3000 picture gives 4000 / 2 = 2000, then 4000 / 4 = 1000, which is
            // at most 1024, so sample is 4 and the result is about 1000 x 750. If the bounds can't
            // be read they stay negative, the loop never runs, and the second decode gives null.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }
}
