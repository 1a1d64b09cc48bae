/*
 * Plane geometry helpers on PointF values: distance, midpoint, slope, and the two points offset
 * perpendicular to a sloped line. The slope methods return null for a vertical line, and
 * perpendicularPoints accepts that null.
 */
package com.dalvevex.entry.util;

import android.graphics.PointF;

public class PointMath {
    public static float distance(PointF p1, PointF p2){
        return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    public static Float slope(float x0, float x1, float y0, float y1){
        float numerator = y1 - y0;
        float denominator = x1 - x0;
        // Returns null rather than the float result for equal x values; for example, (2,0) to
        // (2,5) gives null instead of Infinity.
        if (denominator == 0) return null;
        return numerator / denominator;
    }

    public static Float slopeBetween(PointF p1, PointF p2){
        float numerator = p2.y - p1.y;
        float denominator = p2.x - p1.x;
        if (denominator == 0) return null;
        return numerator / denominator;
    }

    public static PointF midpoint(PointF p1, PointF p2){
        float x = (p1.x + p2.x) / 2;
        float y = (p1.y + p2.y) / 2;
        return new PointF(x, y);
    }

    /**
     * Two points at the given distance from p, on the line through p perpendicular
     * to a line with the given slope (null slope means a vertical line).
     */
    public static PointF[] perpendicularPoints(PointF p, float distance, Float slope){
        // A null slope keeps dy at 0, so the two points lie at plus and minus distance along x.
        float dy = 0, dx = distance;
        if (slope != null){
            double radians = (float) Math.atan(slope);
            // Using sin for dx and cos for dy turns the line's direction by 90 degrees. For
            // example, slope 0 and distance 3 give dx 0 and dy 3, so the points are (x, y-3) and
            // (x, y+3).
            dx = (float) (Math.sin(radians) * distance);
            dy = (float) (Math.cos(radians) * distance);
        }
        PointF[] points = new PointF[2];
        points[0] = new PointF(p.x + dx, p.y - dy);
        points[1] = new PointF(p.x - dx, p.y + dy);
        return points;
    }
}
