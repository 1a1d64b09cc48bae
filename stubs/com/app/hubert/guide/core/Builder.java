// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: builds and shows a guide: a dark
// cover over the screen with the pages' views cut out and their hint layouts on top; a tap goes to the next
// page and after the last the cover goes. A guide with a label is shown once (remembered in shared
// preferences) unless alwaysShow is set.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final List<GuidePage> guidePages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean b) {
        this.alwaysShow = b;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    /**
     * Unlike the real library, show() returns nothing here, where it returns a Controller. A null
     * label makes this stub show the guide every time and save nothing, while the real Builder
     * throws when no label was set.
     */
    public void show() {
        if (activity == null || guidePages.isEmpty()) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!alwaysShow && label != null && prefs.getBoolean(label, false)) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final Cover cover = new Cover(activity);
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover.showPage(0);
        if (label != null) {
            prefs.edit().putBoolean(label, true).apply();
        }
    }

    private class Cover extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int index;

        Cover(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }

        void showPage(int i) {
            index = i;
            removeAllViews();
            GuidePage page = guidePages.get(i);
            if (page.getLayoutResId() != 0) {
                View hint = LayoutInflater.from(getContext()).inflate(page.getLayoutResId(), this, false);
                addView(hint);
                int[] ids = page.getClickToDismissIds();
                if (ids != null) {
                    for (int id : ids) {
                        View v = hint.findViewById(id);
                        if (v != null) {
                            v.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    next();
                                }
                            });
                        }
                    }
                }
            }
            invalidate();
        }

        void next() {
            if (index + 1 < guidePages.size()) {
                showPage(index + 1);
            } else if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xb2000000);
            guidePages.get(index).drawHighlights(canvas, this, clearPaint);
        }
    }
}
