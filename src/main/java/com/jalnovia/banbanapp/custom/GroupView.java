package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Makes a discussion group's picture from its members' pictures: the pictures side by side in a
 * square grid (two by two for up to four, three by three above), with a gap between them.
 */
public class GroupView extends View {
    private static final int SIZE = 180;

    public GroupView(Context context) {
        super(context);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The group's picture from the members' bitmaps (null ones are left blank), gap pixels apart. */
    public Bitmap createGroupFace(int gap, Context context, Bitmap[] bitmaps) {
        int count = Math.min(bitmaps.length, 9);
        int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        int cell = (SIZE - gap * (columns + 1)) / columns;
        Bitmap face = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(face);
        canvas.drawColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) {
            if (bitmaps[i] == null) {
                continue;
            }
            int left = gap + (i % columns) * (cell + gap);
            int top = gap + (i / columns) * (cell + gap);
            canvas.drawBitmap(bitmaps[i], null, new Rect(left, top, left + cell, top + cell), null);
        }
        return face;
    }
}
