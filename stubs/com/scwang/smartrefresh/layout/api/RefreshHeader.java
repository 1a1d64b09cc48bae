// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the pull-down header
// a refresh layout shows above its content and tells how far it is pulled, when it refreshes and when it ends.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Once, when the layout has measured the header: height and the extra drag room beyond it. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /** While the finger pulls down; percent is offset / height. */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /** While the header springs back after the finger left. */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    /** The finger left beyond the header height: a refresh is about to start. */
    void onReleased(RefreshLayout layout, int height, int extendHeight);

    /** The refresh runs. */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** The refresh ended; returns how long (ms) the header stays before it hides. */
    int onFinish(RefreshLayout layout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
