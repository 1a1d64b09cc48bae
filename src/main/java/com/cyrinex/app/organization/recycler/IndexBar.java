package com.cyrinex.app.organization.recycler;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The large letter shown over the list while a SideBar beside it is touched; hidden otherwise.
 */
public class IndexBar extends AppCompatTextView {

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /**
     * Shows letter, or hides the bar when letter is null.
     */
    void show(String letter) {
        setText(letter);
        setVisibility(letter == null ? View.GONE : View.VISIBLE);
    }
}
