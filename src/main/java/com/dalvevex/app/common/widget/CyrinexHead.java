/*
 * Pull-to-refresh header for SmartRefreshLayout that wraps a CircleLoadingView from the
 * cyrinex_head layout. The pull distance draws the arc in proportion, the start of the refresh
 * animation starts the spinner, and finishing stops it. Initialisation and release reset the arc
 * to empty at the top.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvevex.app.common.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新头部，用旋转圆弧展示进度与加载
 */

public class CyrinexHead extends FrameLayout implements RefreshHeader {
    
    private CircleLoadingView loadingView;
    
    public CyrinexHead(@NonNull Context context) {
        this(context,null);
    }
    
    public CyrinexHead(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CyrinexHead(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated against this layout without attaching, so the root gets its layout params; it
        // is added explicitly once the loading view has been found.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cyrinex_head, this, false);
        loadingView = view.findViewById(R.id.loading_view);
        addView(view);
    }
    
    @Override
    @NonNull
    public View getView() {
        return this;
    }
    
    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }
    
    //下拉过程中按比例画出圆弧
    @Override
    public void onPulling(float percent, int offset, int headHeight, int extendHeight) {
        // percent 0.5 gives progress 50, a half circle. Any over-pull past 1.0 is clamped by
        // setProgress to a full circle.
        loadingView.setProgress((int) (percent*100));
    }
    
    //开始刷新时转动圆弧
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        loadingView.startLoading();
    }
    
    //刷新结束，返回收起前的停留时间
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // stopLoading only sets a flag, so one queued spinner frame still runs during the returned
        // delay.
        loadingView.stopLoading();
        return 600;
    }
    
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int headHeight, int extendHeight) {
        // Clears leftover spinner state so the first pull starts from an empty arc at the top.
        loadingView.reset();
    }
    
    /**
     * Colours from the refresh layout are ignored; the arc colour comes only from the loading
     * view's attributes.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    
    }
    
    @Override
    public void onReleasing(float percent, int offset, int headHeight, int extendHeight) {
    
    }
    
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
    
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    
    }
    
    @Override
    public void onReleased(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        // Stops the spinner loop and zeroes the sweep; onStartAnimator starts the spinner again
        // when refreshing begins.
        loadingView.reset();
    }
    
    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    
    }
}
