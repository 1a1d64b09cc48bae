/*
 * Compound view that inflates a roster layout into itself and shows a text summary next to a close
 * button; callers push text in through updateStatistics and supply the close behaviour through
 * setOnCloseListener.
 */
package com.dalvevex.videoconferencing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevex.videoconferencing.R;

import java.util.Map;

public class CallRosterView extends RelativeLayout {

    private TextView rosterTextView;
    private ImageView closeButton;


    public CallRosterView(Context context) {
        super(context);
        initView(context);
    }

    public CallRosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CallRosterView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors route here, so both child views are found before any public method
     * can use them.
     */
    private void initView(Context context) {
        inflate(context, R.layout.vc_call_roster, this);

        rosterTextView = findViewById(R.id.roster_textview);
        closeButton = findViewById(R.id.roster_close_btn);
    }
    
    public void updateStatistics(Map<String, Object> map) {
        // The map must hold a non-null "layoutStatistics" entry, because toString is called on it
        // directly; any other keys are ignored.
        String statis = map.get("layoutStatistics").toString();
        rosterTextView.setText(statis);
    }

    // 设置关闭点击事件
    public void setOnCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
