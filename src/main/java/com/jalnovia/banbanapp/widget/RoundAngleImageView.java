/*
 * Renders an ImageView with transparent rounded corners. draw paints the normal view into an
 * offscreen ARGB bitmap, then erases each corner with a DST_OUT path bounded by an elliptical arc
 * of radii roundWidth × roundHeight. The result is copied onto the real canvas. The radii come
 * from the RoundAngleImageView styleable or default to 5dp.
 */
package com.jalnovia.banbanapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;

public class RoundAngleImageView extends ImageView {
    /**
     * 圆角大小的默认值
     */
    private int roundWidth = 5;
    /**
     * The default of 5 is scaled by density only when there are no attributes. When attributes are
     * present but unset, 5 is used directly as pixels.
     */
    private int roundHeight = 5;
    /**
     * 绘图的Paint
     */
    private Paint cornerPaint;
    /**
     * Has no xfermode, so the finished bitmap is copied with the default source-over blending.
     */
    private Paint bitmapPaint;

    public RoundAngleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundAngleImageView);
            // Values are read by position in the styleable array: index 1 goes to roundWidth and
            // index 0 to roundHeight.
            roundWidth = a.getDimensionPixelSize(1, roundWidth);
            roundHeight = a.getDimensionPixelSize(0, roundHeight);
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            roundWidth = (int) (roundWidth * density);
            roundHeight = (int) (roundHeight * density);
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // With DST_OUT, the paint's colour does not matter. Wherever the path is filled, the alpha
        // of what is already in the bitmap is removed.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new bitmap of the view's size is made on every draw. Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height, so this needs a laid-out, non-empty
        // view.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmap);
        // Drawing into the private bitmap means DST_OUT erases only this view's own pixels, not
        // what lies behind it on the window.
        super.draw(tempCanvas);
        drawTopLeftCorner(tempCanvas);
        drawTopRightCorner(tempCanvas);

        drawBottomLeftCorner(tempCanvas);
        drawBottomRightCorner(tempCanvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // A software canvas does not reuse the bitmap after this draw, so it is freed right away;
        // a hardware canvas still references it, so it is left to the garbage collector.
        if (!canvas.isHardwareAccelerated()) {
            bitmap.recycle();
        }
    }

    /**
     * 绘制左上角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        // Each corner shape runs from the corner point along both edges to where the arc meets
        // them. Here the arc of the 2·roundWidth × 2·roundHeight box starts at its top point
        // (roundWidth, 0) and sweeps to its left point (0, roundHeight). Closing the path fills
        // the area outside the curve.
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        // 左上角
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制左下角
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        // The arc starts at the box's bottom point (roundWidth, height) and sweeps 90 degrees to
        // its left point (0, height - roundHeight), matching the line ends drawn before it.
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        // 左下角
        path.arcTo(new RectF(0, getHeight() - roundHeight * 2, 0
                + roundWidth * 2, getHeight()), 90, 90);

        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制右下角
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        // The arc starts at the box's right point (width, height - roundHeight) and sweeps to its
        // bottom point (width - roundWidth, height).
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        // 右下角
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2,
                getWidth(), getHeight()), 0, 90);

        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制右上角
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        // The arc starts at the box's top point (width - roundWidth, 0) and sweeps clockwise to
        // its right point (width, roundHeight).
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        // 右上角
        path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), 0
                + roundHeight * 2), -90, 90);

        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
