/*
 * Draws up to five avatar bitmaps as one overlapping group, either onto a caller's canvas or into
 * a new bitmap of a given size. Every entry point ends in drawStackAt, which takes the scale,
 * angle and offset for the current count from StackLayoutHelper. Each source is scaled to a square
 * of side dx times scales[0] and then cut into a circle by toCircleBitmap. Most counts also give
 * that circle a round bite facing a neighbour, and the overlap fraction sets how deep the bite is
 * (0.15 when not given).
 */
package com.jalnovia.banbanapp.custom;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class BitmapStackUtils {

	public static final void drawStack(Canvas canvas, int dx, List<Bitmap> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		int size = list.size();
		// Only the first five bitmaps are drawn. An empty list gives null scales and angles, so
		// nothing is drawn for it.
		size = Math.min(size, StackLayoutHelper.getMaxCount());
		float[] scales = StackLayoutHelper.getScales(size);
		drawStackWithScales(canvas, dx, list, size, scales);
	}

	/**
	 * Takes a caller-chosen scale row, but size still selects the angle and offset rows, so it
	 * should be 1 to getMaxCount() and list needs at least size bitmaps.
	 */
	public static final void drawStackWithScales(Canvas canvas, int dx, List<Bitmap> list, int size, float[] scales) {
		drawStackAt(canvas, dx, list, size, scales, 0.15f);
	}

	/**
	 * A larger overlap moves the cleared circle in toCircleBitmap closer to the avatar, so each
	 * bite gets deeper.
	 */
	public static final void drawStackWithOverlap(Canvas canvas, int dx, List<Bitmap> list, float overlap) {
		if (list == null || list.isEmpty()) {
			return;
		}
		int size = list.size();
		size = Math.min(size, StackLayoutHelper.getMaxCount());
		float[] scales = StackLayoutHelper.getScales(size);
		drawStackAt(canvas, dx, list, size, scales, overlap);
	}

	public static final void drawStackAt(Canvas canvas, int dx, List<Bitmap> list, int size, float[] scales,
			float overlap) {
		if (list == null) {
			return;
		}
		// Angles, offsets and the shared scale are all looked up by size, so scales should be the
		// row getScales(size) returns.
		float[] angles = StackLayoutHelper.getAngles(size);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Every avatar shares scales[0], the same factor the layout methods use for avatar size,
		// so getOffset positions match the drawn squares.
		Matrix sharedScale = new Matrix();
		sharedScale.postScale(scales[0], scales[0]);
		canvas.save();
		for (int i = 0; i < size; i++) {
			Bitmap source = list.get(i);
			Matrix matrix = new Matrix();
			// Stretches the source to a dx by dx square whatever its shape: a 200x100 source with
			// dx 100 gets factors 0.5 and 1.0.
			matrix.postScale(1f * dx / source.getWidth(), 1f * dx / source.getHeight());
			// Each translate is undone by the matching restore, so offsets are measured from the
			// stack's origin and do not add up across avatars.
			canvas.save();

			matrix.postConcat(sharedScale);
			float[] offset = StackLayoutHelper.getOffset(size, i, dx, scales);
			canvas.translate(offset[0], offset[1]);

			Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			// The scaled width becomes the circle's diameter, and angles[i] is truncated to an
			// int.
			Bitmap bitmap = toCircleBitmap(scaled, scaled.getWidth(), scaled.getHeight(), (int) angles[i], overlap);
			canvas.drawBitmap(bitmap, 0, 0, paint);

			canvas.restore();
		}

		canvas.restore();
	}

	public static final Bitmap toCircleBitmap(Bitmap bitmap, int dx, int height, int drawAngle, float overlap) {
		Bitmap outside = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(outside);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		// With dx 45 the radius is Math.round(22.5f), which is 23.
		float radius = Math.round(1f * dx / 2);
		canvas.drawCircle(radius, radius, radius, paint);
		// SRC_IN keeps the bitmap only where the circle was painted, which leaves the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// Only the value 360 skips the bite; 0 and every other angle cut one.
		if (drawAngle != 360) {
			// 挖扇形
			Matrix matrix = new Matrix();
			// Rotating about the centre turns the bite, which lies on the right side at angle 0,
			// by drawAngle degrees.
			matrix.setRotate(drawAngle, dx / 2, height / 2);
			canvas.setMatrix(matrix);
			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			// Clears a circle of the same radius centred dx*(1-overlap) to the right of this
			// avatar's centre: with dx 40 and overlap 0.15 that distance is 34, so a bite 6 pixels
			// deep is removed from the edge.
			canvas.drawCircle(dx * (1.5f - overlap), radius, radius, paint);
		}
		return outside;
	}

	public static final Bitmap createStackBitmap(int width, int height, List<Bitmap> list) {
		// The list is read before any check, so it must not be null here.
		int count = list.size();
		count = Math.min(count, StackLayoutHelper.getMaxCount());
		float[] scales = StackLayoutHelper.getScales(count);
		return createStackBitmapAt(width, height, list, count, scales, 0.15f);
	}

	public static final Bitmap createStackBitmapWithScales(int width, int height, List<Bitmap> list, int count,
			float[] scales) {
		return createStackBitmapAt(width, height, list, count, scales, 0.15f);
	}

	public static final Bitmap createStackBitmapAt(int width, int height, List<Bitmap> list, int count, float[] scales,
			float overlap) {
		Bitmap stack = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(stack);
		// The shorter side is used as dx so the square layout fits: a 120x80 target is laid out in
		// an 80x80 area at its top-left.
		drawStackAt(canvas, Math.min(width, height), list, count, scales, overlap);
		return stack;
	}
}
