/*
 * Draws a table of strings: a header row of column titles, then one row per map, with each cell
 * centred in its column and cut short with an ellipsis when too wide. setValues stores the column
 * list and row maps and requests layout; onMeasure derives the height from the row count and
 * splits the width minus margins evenly into columnWidth; onDraw then places text and dividers
 * using columnWidth and the font metrics cached in init. Each column is a pair whose first item is
 * the key looked up in every row map and whose second item is the header text.
 */
package com.dalvevex.videoconferencing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevex.videoconferencing.R;

import java.util.List;
import java.util.Map;

public class StringMatrixView extends View {

    public static final String ELLIPSIS = "...";
    public static final String PLACEHOLDER = "----";
    public static final int CORNER_RADIUS = 10;
    public static final int DEFAULT_PADDING = 20;

    private Paint mTextPaint;
    private int lineHeight;
    private int ellipsisWidth;
    private int descent;
    private int ascent;
    private Paint backgroundPaint;
    private Paint dividerPaint;
    private int cellPadding;
    /**
     * Scratch buffer reused by drawCell; its length of 20 caps how many characters of a cell are
     * measured.
     */
    private float[] charWidths;
    private RectF cellRect;
    private int columnWidth;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int mDividerWidth;
    @Nullable
    private List<Pair<String, String>> columns;
    @Nullable
    private List<Map<String, Object>> rows;

    public StringMatrixView(Context context) {
        super(context);
        init(context);
    }

    public StringMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StringMatrixView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Resources resources = context.getResources();

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(resources.getDimension(R.dimen.sp13));
        // One slot per character of ELLIPSIS, so ellipsisWidth is the space reserved whenever a
        // cell is truncated.
        float[] widths = new float[3];
        mTextPaint.getTextWidths(ELLIPSIS, widths);
        ellipsisWidth = sumWidths(widths, 3);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        descent = fontMetricsInt.descent;
        ascent = fontMetricsInt.ascent;
        // Font ascent is negative, so descent minus ascent gives the full height of one text line.
        lineHeight = descent - ascent;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(resources.getColor(R.color.vc_white_25));
        cellRect = new RectF();
        cellPadding = DEFAULT_PADDING;
        mDividerWidth = 2;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(resources.getColor(R.color.vc_black_20));
        dividerPaint.setStyle(Paint.Style.FILL);

        charWidths = new float[20];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        // Margins are read from the layout params and used as inner insets: they add to the
        // measured height and shift the columns right by marginLeft.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            marginLeft = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            marginTop = ((ViewGroup.MarginLayoutParams) lp).topMargin;
            marginRight = ((ViewGroup.MarginLayoutParams) lp).rightMargin;
            marginBottom = ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
        }

        // The extra one counts the header row, so 3 data rows give a rowCount of 4.
        int rowCount = rows != null ? (rows.size() + 1) : 0;
        int columnCount = columns != null ? columns.size() : 0;

        int free = 0;
        if (rowCount > 0) {
            // One divider sits between each pair of stacked rows: with rowCount 4 and a divider
            // width of 2, free is 6.
            free = (rowCount - 1) * mDividerWidth;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (cellPadding * 2 + lineHeight) * rowCount + marginTop + marginBottom + free);
        int usableWidth = getMeasuredWidth() - marginLeft - marginRight;
        // Integer division drops the remainder, so 1000 usable pixels over 3 columns gives 333 per
        // column.
        columnWidth = columnCount > 0 ? (usableWidth / columnCount) : usableWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int columnCount = columns != null ? columns.size() : 0;
        int rowCount = rows != null ? rows.size() : 0;

        // Nothing is drawn unless there are at least two columns and at least one data row.
        if (columnCount <= 1 || rowCount <= 0) {
            return;
        }

        cellRect.set(0, 0, width, height);
        // The rounded background covers the whole canvas, margins included.
        canvas.drawRoundRect(cellRect, CORNER_RADIUS, CORNER_RADIUS, backgroundPaint);

        // Subtracting the negative ascent moves the baseline down by the text's height above it,
        // so the top of the header text sits cellPadding below marginTop.
        float vBase = marginTop + cellPadding - ascent;
        for (int i = 0; i < columnCount; i++) {
            int hBase = columnWidth * i + marginLeft;
            if (i != 0) {
                // A full-height vertical divider marks the left edge of every column except the
                // first.
                cellRect.set(hBase, 0, hBase + mDividerWidth, height);
                canvas.drawRect(cellRect, dividerPaint);
            }
            drawCell(canvas, vBase, hBase, columns.get(i).second, mTextPaint, columnWidth);
        }

        // Moves from the header baseline to the bottom of its text; each row iteration then adds
        // cellPadding to reach the horizontal divider.
        vBase += descent;
        for (int j = 0; j < rowCount; j++) {
            float v = vBase + cellPadding;
            cellRect.set(0, v, width, v + mDividerWidth);
            canvas.drawRect(cellRect, dividerPaint);

            // Next baseline: past the divider, another cellPadding, then the ascent, the same
            // spacing the header uses.
            vBase = v + mDividerWidth + cellPadding - ascent;
            Map<String, Object> row = rows.get(j);
            for (int i = 0; i < columnCount; i++) {
                int hBase = columnWidth * i + marginLeft;
                Object cellValue = row.get(columns.get(i).first);
                // A missing key and a null value both show PLACEHOLDER.
                String cell = cellValue != null ? String.valueOf(cellValue) : PLACEHOLDER;
                drawCell(canvas, vBase, hBase, cell, mTextPaint, columnWidth);
            }

            vBase += descent;
        }
    }

    /**
     * @param canvas The Canvas object to draw {@code text} in.
     * @param vBase  The vertical position where {@code text} is drawn.
     * @param hBase  The horizontal position where {@code text} is drawn.
     * @param text   The text used that may need to ellipsize.
     * @param width  Available width for drawing.
     */
    private void drawCell(Canvas canvas, float vBase, int hBase, String text, Paint paint,
            int width) {
        int actual = text.length();
        // Text longer than 20 characters always takes the ellipsis branch, because charCount is
        // then smaller than actual.
        int charCount = paint.getTextWidths(text, 0, Math.min(actual, 20),
                charWidths);
        int textWidth = sumWidths(charWidths, charCount);
        if (textWidth <= width && charCount >= actual) {
            // Centres the text: with width 333 and textWidth 100 it starts at hBase + 116.
            canvas.drawText(text, hBase + (width - textWidth) / 2, vBase, paint);
        } else {
            // Drops characters from the end until the remaining text plus the ellipsis fits; with
            // no characters left only the ellipsis is drawn.
            while (charCount > 0 && textWidth > width - ellipsisWidth) {
                textWidth -= charWidths[--charCount];
            }
            canvas.drawText(text.substring(0, charCount).concat(ELLIPSIS),
                    hBase + (width - textWidth) / 2, vBase, paint);
        }
    }

    static int sumWidths(@NonNull float[] widths, int count) {
        float sum = 0;
        for (int i = 0; i < count; i++) {
            sum += widths[i];
        }

        // The float total is truncated toward zero, so 12.7 becomes 12.
        return Float.valueOf(sum).intValue();
    }

    @UiThread
    public void setValues(@Nullable List<Pair<String, String>> columns,
            @Nullable List<Map<String, Object>> rows) {
        this.columns = columns;
        this.rows = rows;
        requestLayout();
        // The view is hidden whenever there are no rows, even if columns are set.
        setVisibility(rows == null || rows.isEmpty() ? GONE : VISIBLE);
    }
}
