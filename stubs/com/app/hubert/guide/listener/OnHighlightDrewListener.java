// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: draws extra marks (a ring,
// a dashed frame) round a highlighted view after its hole is cut; rectF is the view's place on screen.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
