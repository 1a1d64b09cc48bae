/*
 * Linear interpolation between two PointF values for ValueAnimator, returning a new point on each
 * call; for example, (0,0) to (10,20) at fraction 0.5 gives (5,10).
 */
package com.dalvevex.entry.widget.QQPoint;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * PointF的转换器
 */

public class PointEvaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float x = startValue.x + fraction * (endValue.x - startValue.x);
        float y = startValue.y + fraction * (endValue.y - startValue.y);
        return new PointF(x, y);
    }

}
