package com.dalvevex.app.common.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload: scaled so its longer side is at most 1280 px and saved as a
 * JPEG in the app's cache directory. Runs on the calling thread.
 */
public class ImageCompressor2 {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;
    private File file;

    protected ImageCompressor2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor2 with(Context context) {
        return new ImageCompressor2(context);
    }

    public static ImageCompressor2 getInstance(Context context) {
        return new ImageCompressor2(context);
    }

    public ImageCompressor2 load(File file) {
        this.file = file;
        return this;
    }

    /**
     * @return the compressed copy
     * @throws IOException when the file cannot be read as a picture or the copy cannot be written
     */
    public File get() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
