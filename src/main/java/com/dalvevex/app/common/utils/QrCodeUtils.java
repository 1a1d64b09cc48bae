/*
 * Renders text as a QR code with ZXing and writes it to a PNG file. The encoder returns a bit
 * matrix of the requested size. That matrix is copied into black and white pixels, an optional
 * logo is stretched over the centre, and the bitmap is compressed to the path.
 */
package com.dalvevex.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QrCodeUtils {

    /**
     * Draws content as a width x height QR code, with the logo (if any) in the middle fifth, and
     * saves it as PNG to filePath. High error correction keeps the code readable under the logo.
     *
     * @return whether the file was written
     */
    public static boolean createQrCode(String content, int width, int height, Bitmap logo, String filePath) {
        // Null or empty content returns false without creating the file.
        if (content == null || content.isEmpty()) {
            return false;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Leaves a white border of one module instead of ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at y * width + x, the order that setPixels reads
            // with stride width.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // Example: a 500 x 500 code gets a 100 x 100 logo at left 200 and top 200, and the
                // logo is stretched to fill that rectangle.
                int logoWidth = width / 5;
                int logoHeight = height / 5;
                int left = (width - logoWidth) / 2;
                int top = (height - logoHeight) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                // The finally block closes the stream whether compress returns or throws.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
