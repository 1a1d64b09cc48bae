/*
 * Draws a scanner viewfinder overlay: a mask around the framing rectangle that CameraManager
 * supplies, four corner brackets, and a cursor drawable that slides down inside the rectangle.
 * Each onDraw paints these three layers in that order and then schedules a redraw of only the
 * rectangle's area. On each frame the scan line moves down by scanStep until it wraps back to the
 * top.
 */
package com.jalnovia.banbanapp.rxtools.scaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.rxtools.scaner.camera.CameraManager;

public final class ViewfinderView extends View {

    /**
     * Delay in milliseconds between the redraws requested at the end of onDraw, which sets the
     * pace of the scan line animation.
     */
    private static final long animationDelay = 8L;

    /**
     * The size fields start as dp values and the constructor converts them to pixels once, so
     * after construction they hold px.
     */
    private int cornerLength = 16;
    private int cornerStrokeWidth = 2;

    private int scanLineHeight = 2;
    private int scanLineInset = 16;
    private int scanStep = 2;

    private Paint maskPaint = new Paint();
    private Paint framePaint = new Paint();

    /**
     * Pixel distance of the scan line below frame.top; it persists across draws and drawScanLine
     * advances it.
     */
    private int scanOffset = 0;
    private Drawable cursorDrawable;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cornerLength = dpToPx(cornerLength);
        cornerStrokeWidth = dpToPx(cornerStrokeWidth);

        scanLineHeight = dpToPx(scanLineHeight);
        scanLineInset = dpToPx(scanLineInset);
        scanStep = dpToPx(scanStep);

        //设置滚动条背景
        cursorDrawable = getResources().getDrawable(R.drawable.cursor_erweima);

        //获取颜色,mask是取景框外面的背景颜色，frame是四个拐角的颜色
        int maskColor = getResources().getColor(R.color.viewfinder_mask);
        int frameColor = getResources().getColor(R.color.viewfinder_frame);

        maskPaint.setColor(maskColor);
        framePaint.setColor(frameColor);
        framePaint.setStrokeWidth(cornerStrokeWidth);
    }


    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance().getFramingRect();   //获取扫描框的区域
        // Without a framing rectangle nothing is drawn and no redraw is scheduled, so the
        // animation stays stopped until something else invalidates the view.
        if (frame == null) {
            return;
        }
        drawMask(canvas, frame);
        drawCorners(canvas, frame);
        drawScanLine(canvas, frame);

        // 只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(animationDelay, frame.left, frame.top, frame.right, frame.bottom);
    }


    /**
     * Fills the four bands outside the frame: full-width strips above and below it, and side
     * strips limited to the frame's height so no area is painted twice.
     */
    private void drawMask(Canvas canvas, Rect frame) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        canvas.drawRect(0, 0, width, frame.top, maskPaint);  //mask是背景外面的背景颜色，这里是最上面的取景框外的背景
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint); //mask是背景外面的背景颜色，这里是扫描区域左侧的背景
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
    }


    private void drawCorners(Canvas canvas, Rect frame) {
        // Lines are centered on their coordinates, so a shift of half the stroke width keeps each
        // bracket's outer edge on the frame border; with a 4px stroke the vertical lines sit at
        // left+2 and right-2.
        int offset = cornerStrokeWidth / 2;

        // 左上角
        canvas.drawLine(frame.left + offset, frame.top, frame.left + offset, frame.top + cornerLength, framePaint);
        canvas.drawLine(frame.left, frame.top + offset, frame.left + cornerLength, frame.top + offset, framePaint);
        // 左下角
        canvas.drawLine(frame.left + offset, frame.bottom, frame.left + offset, frame.bottom - cornerLength, framePaint);
        canvas.drawLine(frame.left, frame.bottom - offset, frame.left + cornerLength, frame.bottom - offset, framePaint);
        // 右上角
        canvas.drawLine(frame.right - offset, frame.top, frame.right - offset, frame.top + cornerLength, framePaint);
        canvas.drawLine(frame.right, frame.top + offset, frame.right - cornerLength, frame.top + offset, framePaint);
        // 右下角
        canvas.drawLine(frame.right - offset, frame.bottom, frame.right - offset, frame.bottom - cornerLength, framePaint);
        canvas.drawLine(frame.right, frame.bottom - offset, frame.right - cornerLength, frame.bottom - offset, framePaint);
    }


    private void drawScanLine(Canvas canvas, Rect frame) {
        // Wraps to the top once the line would reach the bottom edge; for example, with a 400px
        // frame and a 4px line, offset 396 resets to 0.
        if (scanOffset + scanLineHeight >= frame.height()) {
            scanOffset = 0;
        }

        // The cursor spans the frame's width minus scanLineInset on each side and is
        // scanLineHeight tall.
        cursorDrawable.setBounds(frame.left + scanLineInset, frame.top + scanOffset, frame.right - scanLineInset,
                frame.top + scanOffset + scanLineHeight);
        cursorDrawable.draw(canvas);
        scanOffset += scanStep;
    }

    /**
     * dp to px
     *
     * @param dpValue dp value
     * @return px value
     */
    private int dpToPx(float dpValue) {
        // Rounds to the nearest pixel: at density 2.0, 16dp gives 16*2+0.5=32.5, which the cast
        // truncates to 32.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
}
