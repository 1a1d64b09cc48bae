/*
 * Supplies the geometry for stacks of one to five avatars: a rotation angle for each avatar, a
 * scale pair for each count, and each avatar's top-left offset inside a square of the given side.
 * Both tables are indexed by count minus one, and getMaxCount() matches their five rows. In a
 * scale pair, scales[0] is the avatar size as a fraction of the square and scales[1] is the
 * spacing as a fraction of that size. getOffset picks one layout method by count, and each method
 * centres the whole group.
 */
package com.jalnovia.banbanapp.custom;

public class StackLayoutHelper {
	public final static String TAG = "c";

	// 角度表
	private static final float[][] rowAngles = new float[][] { { 360f }, { 45f, 360f }, { 120f, 0, -120f },
			{ 90f, 180f, -90f, 0f }, { 144f, 72f, 0f, -72f, -144f } };

	// 缩放比例表
	private static final float[][] rowScales = new float[][] { { 0.9f, 0.9f }, { 0.5f, 0.65f }, { 0.45f, 0.8f },
			{ 0.45f, 0.91f }, { 0.38f, 0.8f } };

	/**
	 * 获取角度
	 * 
	 * @param count
	 *            头像个数
	 */
	public static float[] getAngles(int count) {
		// Counts below 1 or above 5 give null; the single entry 360 for count 1 makes
		// BitmapStackUtils draw that avatar without a bite.
		if (count <= 0 || count > rowAngles.length) {
			return null;
		}
		return rowAngles[count - 1];
	}

	/**
	 * 获取比例
	 * 
	 * @param count
	 *            头像个数
	 */
	public static float[] getScales(int count) {
		if (count <= 0 || count > rowScales.length) {
			return null;
		}
		return rowScales[count - 1];
	}

	/**
	 * 获取移动距离
	 * 
	 * @param backgroundSize
	 *            背景大小
	 * @param index
	 *            当前图层的index
	 * @param count
	 *            总共的图层个数
	 * @param scales
	 *            缩放比例，和 @getScales 相对应
	 */
	public static float[] getOffset(int count, int index, float backgroundSize, float[] scales) {
		// For counts outside 1 to 5 the offset stays (0,0). Inside a layout, an index past the
		// count also gives (0,0), except in layoutSingle, which ignores index.
		float[] result = new float[] { 0, 0 };
		switch (count) {
		case 1:
			result = layoutSingle(index, backgroundSize, scales);
			break;
		case 2:
			result = layoutTwo(index, backgroundSize, scales);
			break;
		case 3:
			result = layoutThree(index, backgroundSize, scales);
			break;
		case 4:
			result = layoutFour(index, backgroundSize, scales);
			break;
		case 5:
			result = layoutFive(index, backgroundSize, scales);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * 单个移动对齐
	 * 
	 * @param index
	 *            当前位置 deta
	 * @param width
	 *            背景图大小
	 */
	private static float[] layoutSingle(int index, float width, float[] scales) {
		// Centres one avatar: with width 100 and scale 0.9 the avatar is 90 wide and sits at
		// (5,5).
		float offsetX = (width - scales[0] * width) / 2;
		float offsetY = offsetX;
		return new float[] { offsetX, offsetY };
	}

	/**
	 * 两个也是对角线对齐
	 * 
	 * @param index
	 *            当前位置 deta
	 * @param width
	 *            背景图大小
	 */
	private static float[] layoutTwo(int index, float width, float[] scales) {
		float size = scales[0] * width;
		float offset = scales[1] * size;
		// Places the pair on the diagonal and centres it: with width 100 and {0.5, 0.65}, size 50
		// and offset 32.5 give padding 8.75, so the avatars sit at (8.75, 8.75) and (41.25,
		// 41.25).
		float padding = (width - size - offset) / 2;
		float offsetX = 0;
		float offsetY = 0;
		switch (index) {
		case 0:
			offsetX = padding + 0;
			offsetY = padding + 0;
			break;
		case 1:
			offsetX = offset + padding;
			offsetY = offset + padding;
			break;
		default:
			break;
		}
		return new float[] { offsetX, offsetY };
	}

	/**
	 * 三个摆成三角形
	 * 
	 * @param index
	 *            当前位置 deta
	 * @param width
	 *            背景图大小
	 */
	private static float[] layoutThree(int index, float width, float[] scales) {
		float size = scales[0] * width;
		float r = scales[1] * size;

		float l = r * (1 - 0);
		// With width 100 and {0.45, 0.8}, size is 45, r and l are 36, dW is about 15.2 and dH
		// about 56.8; the division by 1.73205 is the square root of three.
		float dW = r - l / 1.73205f;
		float dH = 2f * r - dW;
		float padingTop = (width - size - l) / 2;
		// This can be negative: for the same numbers it is 27.5 - 36 = -8.5, and the r added back
		// at index 0 gives 27.5, which centres the top avatar.
		float padingLeft = (width - size) / 2 - r;
		float offsetX = 0;
		float offsetY = 0;

		// For width 100 the top avatar lands at (27.5, 9.5) and the bottom pair at about (6.7,
		// 45.5) and (48.3, 45.5), which is symmetric about x 50 and vertically centred.
		switch (index) {
		case 0:
			offsetX = r + padingLeft;
			offsetY = padingTop;
			break;
		case 1:
			offsetX = dW + padingLeft;
			offsetY = l + padingTop;
			break;
		case 2:
			offsetX = dH + padingLeft;
			offsetY = l + padingTop;
			break;
		default:
			break;
		}
		return new float[] { offsetX, offsetY };
	}

	/**
	 * 四个也是对角线居中对齐
	 * 
	 * @param index
	 *            当前位置 deta
	 * @param width
	 *            背景图大小
	 */
	private static float[] layoutFour(int index, float width, float[] scales) {
		float size = scales[0] * width;
		float offset = scales[1] * size;
		// Same centring as the two-avatar case: with width 100 and {0.45, 0.91}, padding is (100 -
		// 45 - 40.95) / 2 = 7.025.
		float padding = (width - size - offset) / 2;
		float offsetX = 0;
		float offsetY = 0;
		// The indices go clockwise from the top-left: top-left, top-right, bottom-right,
		// bottom-left.
		switch (index) {
		case 0:
			offsetX = padding + 0;
			offsetY = padding + 0;
			break;
		case 1:
			offsetX = offset + padding;
			offsetY = padding + 0;
			break;
		case 2:
			offsetX = offset + padding;
			offsetY = offset + padding;
			break;
		case 3:
			offsetX = padding + 0;
			offsetY = offset + padding;
			break;
		default:
			break;
		}
		return new float[] { offsetX, offsetY };
	}

	/**
	 * 五个按照五边形的内角摆放
	 * 
	 * @param index
	 *            当前位置 deta
	 * @param width
	 *            背景图大小
	 */
	private static float[] layoutFive(int index, float width, float[] scales) {
		float size = scales[0] * width;
		// r 取负值，第一个头像位于中心上方
		float r = -size * scales[1];
		double radius = r;

		// 19°、18°、54° 对应的弧度
		double radian19 = 0.3316125578789226;
		double radian18 = 0.3141592653589793;
		double radian54 = 0.9424777960769379;

		// Indices 1 and 4 are mirror images across the centre line, as are 2 and 3: their x values
		// differ only in sign and their y values are equal. Because r is negative, 1 and 2 fall to
		// the left and 1 and 4 sit above the centre.
		float offsetX1 = (float) (Math.cos(radian19) * radius);
		float offsetY1 = (float) (Math.sin(radian18) * radius);

		float offsetX2 = (float) (Math.cos(radian54) * radius);
		float offsetY2 = (float) (-radius * Math.sin(radian54));

		float offsetX3 = (float) (Math.cos(radian54) * -radius);
		float offsetY3 = (float) (Math.sin(radian54) * -radius);

		float offsetX4 = (float) (-radius * Math.cos(radian19));
		float offsetY4 = (float) (Math.sin(radian18) * radius);

		// Centres the vertical span, which runs from the top of index 0 at r to the bottom of the
		// lower pair at offsetY2 plus size.
		float paddingTop = (width - size - offsetY2 - r) / 2;
		float paddingLeft = (width - size) / 2;
		float offsetX = 0;
		float offsetY = 0;

		switch (index) {
		case 0:
			offsetX = paddingLeft + 0;
			offsetY = r + paddingTop;
			break;
		case 1:
			offsetX = offsetX1 + paddingLeft;
			offsetY = offsetY1 + paddingTop;
			break;
		case 2:
			offsetX = offsetX2 + paddingLeft;
			offsetY = offsetY2 + paddingTop;
			break;
		case 3:
			offsetX = offsetX3 + paddingLeft;
			offsetY = offsetY3 + paddingTop;
			break;
		case 4:
			offsetX = offsetX4 + paddingLeft;
			offsetY = offsetY4 + paddingTop;
			break;
		default:
			break;
		}
		return new float[] { offsetX, offsetY };
	}

	public static int getMaxCount() {
		return 5;
	}
}
