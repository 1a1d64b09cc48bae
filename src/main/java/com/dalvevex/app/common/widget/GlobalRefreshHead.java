/*
 * Classic pull-to-refresh header whose state labels all come from the app's string resources. The
 * last-refresh label is also reused as the timestamp format.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvevex.app.common.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;

/**
 * 使用本地化文案的经典下拉刷新头部
 */
public class GlobalRefreshHead extends ClassicsHeader {
    
    /**
     * All constructors delegate to the three-argument one, where the labels are set.
     */
    public GlobalRefreshHead(Context context) {
        this(context,null);
    }
    
    public GlobalRefreshHead(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        
    }
    
    public GlobalRefreshHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Labels are read through the given context when the header is built, so they follow that
        // context's resources and locale.
        REFRESH_HEADER_PULLDOWN = context.getString(R.string.pull_to_refresh);
        REFRESH_HEADER_REFRESHING = context.getString(R.string.refreshing);
        REFRESH_HEADER_LOADING = context.getString(R.string.refresh_loading);
        REFRESH_HEADER_RELEASE = context.getString(R.string.release_to_refresh);
        REFRESH_HEADER_FINISH = context.getString(R.string.refresh_success);
        REFRESH_HEADER_FAILED = context.getString(R.string.refresh_fail);
        REFRESH_HEADER_LASTTIME = context.getString(R.string.refresh_recent);
        // REFRESH_HEADER_LASTTIME also serves as the SimpleDateFormat pattern. refresh_recent must therefore be a
        // valid pattern with literal text quoted, or this constructor throws
        // IllegalArgumentException.
        setTimeFormat(new SimpleDateFormat(REFRESH_HEADER_LASTTIME));
    }
    
}
