package com.dalvevex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvevex.app.common.AppResIds;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;

/**
 * 使用本地化文案的经典下拉刷新头部
 */
public class GlobalRefreshHead extends ClassicsHeader {
    
    public GlobalRefreshHead(Context context) {
        this(context,null);
    }
    
    public GlobalRefreshHead(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        
    }
    
    public GlobalRefreshHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These run after the super constructor, so they override any values it assigned with this
        // app's string resources.
        crf = context.getString(AppResIds.StringRes2.pull_to_refresh);
        crg = context.getString(AppResIds.StringRes2.refreshing);
        crh = context.getString(AppResIds.StringRes2.refresh_loading);
        cri = context.getString(AppResIds.StringRes2.release_to_refresh);
        crj = context.getString(AppResIds.StringRes2.refresh_success);
        crk = context.getString(AppResIds.StringRes2.refresh_fail);
        crl = context.getString(AppResIds.StringRes2.refresh_recent);
        // crl also serves as the SimpleDateFormat pattern. refresh_recent must therefore be a
        // valid pattern with literal text quoted, or this constructor throws
        // IllegalArgumentException.
        d(new SimpleDateFormat(crl));
    }
    
}
