/*
 * Scales and tints each title page by its offset from the centre. The centred page is drawn at
 * 1.5x in white; the others use the v2_99ffffff colour and shrink linearly to a floor of 1x.
 */
package com.dalvevex.briefing.list;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.briefing.R;

public class TitlePagerTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        TextView textView = page.findViewById(R.id.tv);
        if (position != 0) {
            // For example, offset 0.3 gives 1.2x, and an offset of 0.5 or more stays at 1x.
            float scale = 1.5F - Math.abs(position);
            if (scale < 1) {
                scale = 1;
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.v2_99ffffff));
        } else {
            page.setScaleX(1.5f);
            page.setScaleY(1.5f);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
        }
    }
}
