/*
 * Integer codes for a list footer's states: load more, no more data, load failed and hidden, with
 * -1 marking an invalid state.
 */
package com.jalnovia.banbanapp.adapter.custom;

public class FooterState {
    /** 底部细节
     *   下拉加载更多
     *   加载完毕,没有更多
     *   加载失败,点击重新加载
     *   消失
     * */
    public static final int STATE_LOAD_MORE = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_GONE = 3;
    public static final int STATE_INVALID = -1;
}
