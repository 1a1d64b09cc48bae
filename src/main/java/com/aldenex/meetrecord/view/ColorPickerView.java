/*
 * Horizontal or vertical color bar: the view paints a gradient of its color list into an offscreen
 * bitmap, draws it into a centered strip, and lets the user drag a round indicator along that
 * strip to pick a color. onLayout computes the strip and the indicator radius, rebuilds both
 * bitmaps and reapplies the colors, and onDraw repaints each bitmap only while its dirty flag is
 * set. Touches move the indicator position, and the picked color is the gradient bitmap's pixel
 * under that position. Position, colors and bitmaps are carried through the saved instance state.
 */
package com.aldenex.meetrecord.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldenex.meetrecord.R;

public class ColorPickerView extends View {

    /**
     * Minimum measured size in pixels: thickness and length of the bar, swapped by onMeasure
     * according to orientation.
     */
    private final static int SHORT_SIDE = 70;
    private final static int LONG_SIDE = 420;

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final Rect rect = new Rect();
    private final Rect indicatorRect = new Rect();
    private final Paint gradientPaint;
    private final Paint indicatorPaint;

    private Bitmap gradientBitmap;
    private Bitmap indicatorBitmap;
    private boolean indicatorEnabled;
    /**
     * Set whenever colors, size, orientation or indicator color change; onDraw repaints the
     * matching bitmap and clears the flag.
     */
    private boolean gradientDirty = true;
    private boolean indicatorDirty = true;
    private LinearGradient gradient;
    /**
     * Null until setColors or a restored state fills it; onLayout then falls back to
     * defaultColors.
     */
    private int[] colors = null;
    private OnColorPickerChangeListener colorPickerListener;
    private Orientation orientation;
    /**
     * Indicator center in view coordinates; Integer.MAX_VALUE in both means never placed, which
     * onLayout turns into the view center.
     */
    private int positionX;
    private int positionY;
    private int mIndicatorColor;
    private int selectedColor;
    private int mRight;
    private int mLeft;
    private int mBottom;
    private int mTop;
    private int mRadius;

    public ColorPickerView(Context context) {
        super(context);
        // Software layer lets the gray shadow set with setShadowLayer show around the indicator
        // circle, which hardware drawing does not render for shapes on older platform levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 1x1 placeholders keep the bitmaps non-null until the first layout replaces them with
        // correctly sized ones.
        gradientBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        this.indicatorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        this.gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        this.indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        positionX = Integer.MAX_VALUE;
        positionY = Integer.MAX_VALUE;
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Same setup as the one-argument constructor, then the indicator color, orientation and
     * indicator switch are read from XML attributes.
     */
    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        gradientBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        this.indicatorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        this.gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        this.indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        positionX = Integer.MAX_VALUE;
        positionY = Integer.MAX_VALUE;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MTColorPickerView, defStyleAttr, 0);

        mIndicatorColor = a.getColor(R.styleable.MTColorPickerView_mt_indicatorColor, Color.WHITE);
        // An orientation attribute of 0 or absent gives horizontal; any other value gives
        // vertical.
        orientation = a.getInteger(R.styleable.MTColorPickerView_mt_orientation, 0) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        indicatorEnabled = a.getBoolean(R.styleable.MTColorPickerView_mt_indicatorEnable, true);

        a.recycle();
    }

    /**
     * Takes the exact size when the parent fixes it, otherwise the suggested minimum plus padding,
     * then enforces at least 420x70 for horizontal or 70x420 for vertical; e.g. a horizontal bar
     * offered AT_MOST 300 wide still measures 420 wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int desiredWidth;
        int desiredHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        } else {
            desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else {
            desiredHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(Math.max(desiredWidth, (orientation == Orientation.HORIZONTAL ? LONG_SIDE : SHORT_SIDE)),
                Math.max(desiredHeight, (orientation == Orientation.HORIZONTAL ? SHORT_SIDE : LONG_SIDE)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mTop = getPaddingTop();
        mLeft = getPaddingLeft();
        mBottom = getMeasuredHeight() - getPaddingBottom();
        mRight = getMeasuredWidth() - getPaddingRight();

        // A fresh view has both coordinates at Integer.MAX_VALUE, which satisfies this, so the
        // indicator starts at the view center.
        if (positionX == positionY || positionY == Integer.MAX_VALUE) {
            positionX = getWidth() / 2;
            positionY = getHeight() / 2;
        }

        // Geometry must come first: setColors sizes the gradient from rect, and createBitmaps
        // sizes both bitmaps from rect and mRadius.
        calculateLayout();
        if (colors == null) {
            setColors(defaultColors());
        } else {
            setColors(colors);
        }

        createBitmaps();

        if (indicatorEnabled) {
            indicatorDirty = true;
        }
    }

    /**
     * Frees the current bitmaps and allocates blank ones matching the strip and a square of twice
     * the indicator radius; the dirty flags make onDraw paint them before use.
     */
    private void createBitmaps() {
        int height = rect.height();
        int width = rect.width();
        int indicatorSize = mRadius * 2;

        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
            gradientBitmap = null;
        }
        if (indicatorBitmap != null && !indicatorBitmap.isRecycled()) {
            indicatorBitmap.recycle();
            indicatorBitmap = null;
        }

        gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        indicatorBitmap = Bitmap.createBitmap(indicatorSize, indicatorSize, Bitmap.Config.ARGB_8888);
    }

    /**
     * Derives the indicator radius and the strip rect from the padded area. Horizontal 420x70 with
     * no padding: indicatorSize 70, thickness 70/9 = 7, mRadius 7*7/2 = 24, half strip thickness
     * 7*3/2 = 10, so rect spans x 24..396 and y 25..45.
     */
    private void calculateLayout() {
        int height = mBottom - mTop;
        int width = mRight - mLeft;
        int indicatorSize = Math.min(width, height);
        if (orientation == Orientation.HORIZONTAL) {
            // A bar longer along its axis sizes the indicator from its short side; otherwise a
            // sixth of the length is used.
            indicatorSize = (width > height ? indicatorSize : width / 6);
        } else {
            indicatorSize = (width < height ? indicatorSize : height / 6);
        }
        int indicatorThick = indicatorSize / 9;

        // Insetting the strip ends by mRadius keeps the whole indicator circle inside the view at
        // either end.
        mRadius = indicatorThick * 7 / 2;

        int shortPos = indicatorThick * 3 / 2;

        int left, top, right, bottom;
        if (orientation == Orientation.HORIZONTAL) {
            left = mLeft + mRadius;
            right = mRight - mRadius;
            top = getHeight() / 2 - shortPos;
            bottom = getHeight() / 2 + shortPos;
        } else {
            left = getWidth() / 2 - shortPos;
            right = getWidth() / 2 + shortPos;
            top = mTop + mRadius;
            bottom = mBottom - mRadius;
        }
        rect.set(left, top, right, bottom);
    }

    /**
     * The gradient runs from 0 across the strip's own width or height because it is painted into
     * gradientBitmap, whose origin is the strip's corner; null positions spread the colors evenly.
     * Before the first layout rect is empty, which is why onLayout calls this again with the
     * stored colors.
     */
    public void setColors(int... colors) {
        gradient = null;
        this.colors = colors;
        if (orientation == Orientation.HORIZONTAL) {
            gradient = new LinearGradient(0, 0, rect.width(), 0, colors, null, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(0, 0, 0, rect.height(), colors, null, Shader.TileMode.CLAMP);
        }
        gradientDirty = true;
        invalidate();
    }

    /**
     * Black first, then a hue sweep that ends on red again so both ends of the hue section match.
     */
    public int[] defaultColors() {
        return new int[]{
                Color.rgb(0, 0, 0),     //black
                Color.rgb(255, 0, 0),   //red
                Color.rgb(255, 255, 0), //yellow
                Color.rgb(0, 255, 0),   //green
                Color.rgb(0, 255, 255), //cyan
                Color.rgb(0, 0, 255),   //blue
                Color.rgb(255, 0, 255), //magenta
                Color.rgb(255, 0, 0)    //red
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cached bitmaps are reused on every frame and only repainted while dirty, then scaled
        // into rect or the indicator square.
        if (gradientDirty) {
            drawGradient();
        }
        canvas.drawBitmap(gradientBitmap, null, rect, gradientPaint);

        if (indicatorEnabled) {
            if (indicatorDirty) {
                drawIndicator();
            }

            indicatorRect.set(positionX - mRadius, positionY - mRadius, positionX + mRadius, positionY + mRadius);
            // gradientPaint has no shader at this point because drawGradient clears it, so the
            // indicator bitmap is copied as painted.
            canvas.drawBitmap(indicatorBitmap, null, indicatorRect, gradientPaint);
        }
    }

    private void drawIndicator() {
        indicatorPaint.setColor(mIndicatorColor);
        indicatorPaint.setShadowLayer(3, 0, 0, Color.GRAY);
        Canvas canvas = new Canvas(indicatorBitmap);
        // Radius shrunk by 3 px so the 3 px shadow fits inside the bitmap instead of being cut at
        // its edges.
        canvas.drawCircle(mRadius, mRadius, mRadius - 3, indicatorPaint);
        indicatorDirty = false;
    }

    /**
     * Paints an opaque black rounded strip first and then the same shape with the gradient shader,
     * so translucent colors appear over black; a corner radius of half the thickness gives round
     * ends.
     */
    private void drawGradient() {
        Canvas canvas = new Canvas(gradientBitmap);
        RectF rectF = new RectF(0, 0, gradientBitmap.getWidth(), gradientBitmap.getHeight());
        int cornerRadius = (orientation == Orientation.HORIZONTAL ?
                gradientBitmap.getHeight() / 2 : gradientBitmap.getWidth() / 2);

        gradientPaint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, gradientPaint);

        gradientPaint.setShader(gradient);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, gradientPaint);
        gradientPaint.setShader(null);

        gradientDirty = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Touches beyond the indicator's reach at either end leave the position unchanged, but a
        // lift there still ends the pick.
        if (!isPositionInside(x, y)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && colorPickerListener != null) {
                colorPickerListener.onPickEnd(this);
            }
            return true;
        }

        // The indicator stays centered across the bar and follows the touch only along it.
        if (orientation == Orientation.HORIZONTAL) {
            positionX = x;
            positionY = getHeight() / 2;
        } else {
            positionX = getWidth() / 2;
            positionY = y;
        }

        // The listener sees onPickStart before the first sampled color and onPickEnd before the
        // last one; moves in between report only colors.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (colorPickerListener != null) {
                colorPickerListener.onPickStart(this);
                updateSelectedColor();
                colorPickerListener.onColorChanged(this, selectedColor);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (colorPickerListener != null) {
                colorPickerListener.onPickEnd(this);
                updateSelectedColor();
                colorPickerListener.onColorChanged(this, selectedColor);
            }
        } else {
            if (colorPickerListener != null) {
                updateSelectedColor();
                colorPickerListener.onColorChanged(this, selectedColor);
            }
        }

        invalidate();
        return true;
    }

    /**
     * Samples the pixel under the current position, so the gradient bitmap must already have been
     * painted by onDraw.
     */
    public int getColor() {
        return updateSelectedColor();
    }

    /**
     * Only the coordinate along the bar is checked; with mLeft 0, mRadius 24 and mRight 420, a
     * horizontal bar accepts x from 25 to 395.
     */
    private boolean isPositionInside(int x, int y) {
        if (orientation == Orientation.HORIZONTAL) {
            if ((x <= mLeft + mRadius) || (x >= (mRight - mRadius))) {
                return false;
            }
        } else {
            if ((y <= mTop + mRadius) || (y >= (mBottom - mRadius))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts the position to gradientBitmap coordinates by subtracting the strip origin, clamps
     * to pixel 1 or the last pixel past the ends, and samples the middle row or column. E.g.
     * rect.left 24 and positionX 124 give pixel x 100, with y (45 - 25) / 2 = 10.
     */
    private int updateSelectedColor() {
        int xCoord, yCoord;
        if (orientation == Orientation.HORIZONTAL) {
            xCoord = positionX < rect.left ? 1 : (positionX > rect.right ? gradientBitmap.getWidth() - 1 : positionX - rect.left);
            yCoord = (rect.bottom - rect.top) / 2;
        } else {
            xCoord = (rect.right - rect.left) / 2;
            yCoord = positionY < rect.top ? 1 : (positionY > rect.bottom ? gradientBitmap.getHeight() - 1 : positionY - rect.top);
        }
        selectedColor = normalizeColor(gradientBitmap.getPixel(xCoord, yCoord));
        return selectedColor;
    }

    private int normalizeColor(int color) {
        // Reassembles the color from its alpha, red, green and blue channels.
        return Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.colorPickerListener = listener;
    }

    /**
     * The state holds references to the current bitmaps and color array; the indicator bitmap is
     * included only while the indicator is enabled.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.savedPositionX = positionX;
        savedState.savedPositionY = positionY;
        savedState.savedGradientBitmap = gradientBitmap;
        savedState.savedColors = colors;
        if (indicatorEnabled) {
            savedState.savedIndicatorBitmap = indicatorBitmap;
        }
        return savedState;
    }

    /**
     * Restored bitmaps replace the current ones and are marked dirty so onDraw repaints them; any
     * later onLayout recycles and reallocates them again.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            positionX = savedState.savedPositionX;
            positionY = savedState.savedPositionY;
            colors = savedState.savedColors;
            gradientBitmap = savedState.savedGradientBitmap;
            if (indicatorEnabled) {
                indicatorBitmap = savedState.savedIndicatorBitmap;
                indicatorDirty = true;
            }
            gradientDirty = true;
        }
    }

    /**
     * Positions outside the allowed span are ignored; unlike a touch, the off-axis coordinate is
     * kept exactly as given.
     */
    public void setPosition(int x, int y) {
        if (isPositionInside(x, y)) {
            positionX = x;
            positionY = y;

            if (indicatorEnabled) {
                indicatorDirty = true;
            }
            invalidate();
        }
    }

    public void resetColors() {
        setColors(defaultColors());
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public void setIndicatorColor(int color) {
        this.mIndicatorColor = color;
        indicatorDirty = true;
        invalidate();
    }

    /**
     * requestLayout leads to onMeasure and onLayout, which rebuild the strip, bitmaps and gradient
     * for the new axis.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        indicatorDirty = true;
        gradientDirty = true;
        requestLayout();
    }

    /**
     * onPickStart and onPickEnd bracket a drag; onColorChanged reports each color sampled at,
     * between and after them.
     */
    public interface OnColorPickerChangeListener {
        void onPickStart(ColorPickerView colorPicker);

        void onColorChanged(ColorPickerView colorPicker, int color);

        void onPickEnd(ColorPickerView colorPicker);
    }

    /**
     * Parcel order: x, y, gradient bitmap, colors, then the indicator bitmap, or null when none is set.
     */
    private static class SavedState extends BaseSavedState {
        int savedPositionX;
        int savedPositionY;
        Bitmap savedGradientBitmap;
        Bitmap savedIndicatorBitmap = null;
        int[] savedColors;

        SavedState(Parcelable state) {
            super(state);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, after the superclass state.
         */
        SavedState(Parcel in) {
            super(in);
            savedPositionX = in.readInt();
            savedPositionY = in.readInt();
            savedGradientBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            savedColors = in.createIntArray();
            savedIndicatorBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        }

        /**
         * The framework rebuilds a saved state from a parcel through this creator, which uses the
         * Parcel constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedPositionX);
            out.writeInt(savedPositionY);
            out.writeParcelable(savedGradientBitmap, flags);
            out.writeIntArray(savedColors);
            // Writing null keeps the slot present, so the last readParcelable in the Parcel
            // constructor always has an entry to read.
            if (savedIndicatorBitmap != null) {
                out.writeParcelable(savedIndicatorBitmap, flags);
            } else {
                out.writeParcelable(null, flags);
            }
        }
    }

}
