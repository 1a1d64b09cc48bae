/*
 * Spreads a count of items along an arc and gives each item's x and y offset for a radius, using a
 * 1-based item index.
 */
package com.jalnovia.banbanapp.custom.menu;

public class ArcLayout {

    private double startAngle;//起始角度
    private double angleStep; //每个对象之间的角度，即相邻角度差
    private boolean zeroSpan; //起始角度和终止角度是否相等


    public ArcLayout(float fromDegrees, float toDegrees, int objectCount) {
        // Compared before the % 360 reduction, so 0 to 360 counts as a span. Both ends reduce to 0
        // radians, and adjustStep then splits the full circle, e.g. 4 items sit 90 degrees apart.
        zeroSpan = fromDegrees - toDegrees == 0;
        startAngle = Math.toRadians(fromDegrees % 360f);//起始角度
        double endAngle = Math.toRadians(toDegrees % 360f); //终止角度
        if (objectCount > 1) {
            angleStep = (endAngle - startAngle) / (objectCount - 1); //每个对象间相邻角度的大小
            adjustStep(endAngle, objectCount);
        }
    }

    //得到Object X坐标偏移量
    public int getX(int radius, int i) {
        double angle = angleAt(i);
        int x;
        if (angleStep == 0) {
            // With no step (one item, or equal from and to degrees) every item shares one angle,
            // and multiplying by i places items at 1x, 2x, 3x the radius along that ray.
            x = (int) ((Math.cos(angle) * radius)) * i;
        } else {
            x = (int) (Math.cos(angle) * radius); //Object的x坐标
        }
        return x;
    }

    //得到Object Y坐标偏移量
    public int getY(int radius, int i) {
        double angle = angleAt(i);
        int y;
        if (angleStep == 0) {
            y = (int) (Math.sin(angle) * radius) * i;
        } else {
            y = (int) (Math.sin(angle) * radius);  //Object的y坐标
        }
        return y;
    }

    //首尾角度重合（整圆）时，按数量平分圆周
    private void adjustStep(double endAngle, int objectCount) {
        if (!zeroSpan && startAngle == endAngle) {
            double step = 2 * Math.PI / objectCount;
            if (angleStep < 0) {
                angleStep = -step;
            } else
                angleStep = step;
        }
    }

    //计算第i个Object的角度（i从1开始）
    private double angleAt(int i) {
        return startAngle + angleStep * (i-1);
    }
}
