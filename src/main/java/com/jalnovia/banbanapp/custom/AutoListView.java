/*
 * Extends ListView with a pull-down header that triggers a refresh callback and a footer that
 * triggers a load-more callback when the list comes to rest on it. Touch events drive a small
 * state machine in onTouchEvent and handleHeaderMove, and the value of state decides what
 * updateHeaderView shows. The header is kept out of sight by a negative top padding equal to its
 * measured height. Scroll callbacks pass firstVisibleItem and scrollState to the touch handling
 * and start loads through tryLoadMore. Callers must close each cycle themselves: finishRefresh
 * puts the header back at rest, while resetLoading and setResultSize decide whether another load
 * can fire.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.DateUtils;

/**
 * 自动加载的ListView
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    // 下拉刷新监听
    private OnRefreshListener refreshListener;
    // 加载更多监听
    private OnLoadListener loadListener;
    // 布局填充器
    private LayoutInflater inflater;
    //下拉刷新部分
    public static final int REFRESH = 0;
    /**
     * STATE_PULL and STATE_PULL_READY share the value 1, so the drag state handled in
     * handleHeaderMove and the arrow state drawn in updateHeaderView are one and the same;
     * likewise REFRESH shares 0 with NONE.
     */
    private static final int STATE_PULL = 1;
    public static final int STATE_PULL_READY = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /**
     * Extra pull in pixels, beyond the header height, needed before the header switches to
     * STATE_RELEASE.
     */
    private static final int SPACE = 20;
    private View headerView;
    private TextView lastUpdateText;
    private TextView tipText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    /**
     * Set on ACTION_DOWN only when the list is at its first row and refresh is enabled, and
     * cleared on up or cancel; handleHeaderMove ignores every move while it is false.
     */
    private boolean canPull;
    //标志上拉加载和下拉刷新
    private boolean loading;
    /**
     * While true, tryLoadMore never fires; set by setResultSize or setResultSize_copy, cleared by
     * clearLoadFull or by a full page passed to setResultSize.
     */
    private boolean loadFull;
    private TextView moreText;
    private TextView loadFullText;
    private TextView noDataText;
    private boolean loadEnable = true;
    //标志拉动状态
    private int state;
    // 稳定状态
    private static final int NONE = 0;
    // 屏幕滚动状态
    private int scrollState;
    /**
     * First visible position as last reported by onScroll; a pull can only start when it is 0,
     * which means the header row is at the top.
     */
    private int firstVisibleItem;
    // 起始位置
    private int startY;
    // 头部填充值
    private int headerPaddingTop;
    // 头部控件高度
    private int headerHeight;
    // 每页显示记录数
    private int pageSize = 10;
    // 底部View
    private View footerView;

    /**
     * Java initialises this to false, so pull to refresh stays off until setRefreshEnable(true) is
     * called.
     */
    private boolean enable;


    public AutoListView(Context context) {
        super(context);
        initViews(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 设置下拉刷新监听器
     *
     * @param listener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 设置加载更多监听器
     *
     * @param listener
     */
    public void setOnLoadListener(OnLoadListener listener) {
        // Enabling loading also re-attaches the footer, which tryLoadMore needs as its trigger
        // row.
        setLoadEnable(true);
        this.loadListener = listener;
    }

    /**
     * 是否可加载
     *
     * @return
     */
    public boolean isLoadEnable() {
        return loadEnable;
    }

    /**
     * 设置是否可加载更多
     *
     * @param loadEnable loadEnable
     */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        // Removing first keeps the footer from being added twice when loading is enabled again.
        removeFooterView(footerView);
        if (loadEnable) {
            addFooterView(footerView);
        }
    }

    /**
     * 获取每页显示记录数
     *
     * @return
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置每页显示记录数
     *
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 构造方法初始化
     *
     * @param context context
     */
    private void initViews(Context context) {
        // Both arrow flips rotate about the image centre over 100 ms and keep their end angle, so
        // the arrow stays pointing the new way.
        flipUpAnimation = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(100);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(100);
        flipDownAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.listview_footer, null);
        loadFullText = footerView.findViewById(R.id.loadFull);
        noDataText = footerView.findViewById(R.id.noData);
        moreText = footerView.findViewById(R.id.more);
        headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
        arrowImage = headerView.findViewById(R.id.arrow);
        tipText = headerView.findViewById(R.id.tip);
        lastUpdateText = headerView.findViewById(R.id.lastUpdate);
        progressBar = headerView.findViewById(R.id.refreshing);
        // Saved before hiding, so STATE_REFRESHING can restore the layout's own top padding.
        headerPaddingTop = headerView.getPaddingTop();
        // The header has no parent yet, so it is measured by hand to get the height used for
        // hiding and for the pull thresholds.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // A top padding of minus the height pushes the whole header above the list's top edge.
        setHeaderPadding(-headerHeight);
        addHeaderView(headerView);
        addFooterView(footerView);
        setOnScrollListener(this);
    }

    /**
     * 刷新操作
     */
    public void onRefresh() {
        if (refreshListener != null)
            refreshListener.onRefresh();
    }

    /**
     * 加载操作
     */
    public void onLoad() {
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    /**
     * 完成刷新
     *
     * @param lastUpdate 刷新时间
     */
    public void finishRefresh(String lastUpdate) {
        // The text is built from DateUtils.nowCompact() at the time of the call, not from the
        // lastUpdate argument.
        lastUpdateText.setText(getContext().getString(R.string.lastUpdateTime, DateUtils.nowCompact()));
        // REFRESH equals NONE, so updateHeaderView hides the header again and resets the arrow and
        // tip.
        state = REFRESH;
        updateHeaderView();
    }

    public void finishRefreshNow() {

        finishRefresh(DateUtils.nowCompact());
    }

    /**
     * 重置加载状态
     */
    public void resetLoading() {
        // Must be called after each load finishes; until then tryLoadMore will not start another
        // load.
        loading = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only the first visible position is kept; onTouchEvent reads it to decide whether a pull
        // may begin.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for handleHeaderMove, which only enters STATE_RELEASE while the list reports a
        // touch scroll.
        this.scrollState = scrollState;
        tryLoadMore(view, scrollState);
    }

    /**
     * 尝试加载更多记录
     *
     * @param view        ListView
     * @param scrollState 屏幕滚动状态
     */
    private void tryLoadMore(AbsListView view, int scrollState) {
        // With loading disabled the footer is detached, so there is no trigger row to reach.
        if (!loadEnable) {
            return;
        }
        try {
            // Fires once scrolling stops with the footer as the last visible row. loading is set
            // before onLoad runs, so a resetLoading call made inside onLoad takes effect.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && !loading
                    && view.getLastVisiblePosition() == view
                    .getPositionForView(footerView) && !loadFull) {
                loading = true;
                onLoad();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置刷新控件是否可用
     *
     * @param enable true表示可用，否则false
     */
    public void setRefreshEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pulls start only from the top; a down event further down the list leaves canPull
                // as it was, which is false after the last up or cancel.
                if (firstVisibleItem == 0) {
                    if (enable) {
                        canPull = true;
                    } else {
                        canPull = false;
                    }
                    // Origin of the drag; every later move measures its pull distance from this
                    // point.
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleHeaderMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Released before the threshold, the state drops to REFRESH (0) and the header
                // hides; released past it, the header enters STATE_REFRESHING and the refresh
                // listener runs. A release during STATE_REFRESHING changes nothing.
                if (state == STATE_PULL_READY) {
                    state = REFRESH;
                    updateHeaderView();
                } else if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    updateHeaderView();
                    onRefresh();
                }
                canPull = false;
                break;
        }
        // The event is always passed on, so the list keeps its normal scrolling under the header
        // logic.
        return super.onTouchEvent(event);
    }

    /**
     * 处理刷新控件触摸事件
     *
     * @param event
     */
    private void handleHeaderMove(MotionEvent event) {
        if (!canPull) {
            return;
        }
        // With headerHeight 60, a 90 px drag gives pull 90 and topPadding 30, so the header is
        // fully shown with 30 px above it; any pull over 80 moves to STATE_RELEASE.
        int currY = (int) event.getY();
        int pull = currY - startY;
        int topPadding = pull - headerHeight;
        switch (state) {
            // Any downward move makes the header active; its padding is first set on the next
            // move, once state is 1.
            case NONE:
                if (pull > 0) {
                    state = STATE_PULL_READY;
                    updateHeaderView();
                }
                break;
            case STATE_PULL:
                setHeaderPadding(topPadding);
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                        && pull > headerHeight + SPACE) {
                    state = STATE_RELEASE;
                    updateHeaderView();
                }
                break;
            // Dragging back under the threshold returns to the pull state, and dragging back above
            // the start point hides the header. There is no case for STATE_REFRESHING, so moves
            // during a refresh leave the header alone.
            case STATE_RELEASE:
                setHeaderPadding(topPadding);
                if (pull > 0 && pull < headerHeight + SPACE) {
                    state = STATE_PULL;
                    updateHeaderView();
                } else if (pull <= 0) {
                    state = NONE;
                    updateHeaderView();
                }
                break;
        }

    }

    /**
     * 设置刷新控件的顶部填充值
     *
     * @param topPadding
     */
    private void setHeaderPadding(int topPadding) {
        headerView.setPadding(headerView.getPaddingLeft(), topPadding,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
        // Forces a redraw so the header's new position shows during the drag.
        headerView.invalidate();
    }

    /**
     * 设置加载结果数量
     *
     * @param resultSize
     */
    public void setResultSize(int resultSize) {

        // With pageSize 10, a result of 7 marks the data as complete and shows the load-full text;
        // exactly 10 shows the more text and allows another load; a negative count or one over 10
        // changes nothing.
        if (resultSize >= 0 && resultSize < pageSize) {
            loadFull = true;
            loadFullText.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (resultSize == pageSize) {
            loadFull = false;
            loadFullText.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置加载结果数量(数据为0时显示)
     *
     * @param resultSize
     */
    public void setResultSize_copy(int resultSize) {

        // Only an empty result is handled: it blocks further loads and shows the no-data text
        // instead of the others.
        if (resultSize == 0) {
            loadFull = true;
            loadFullText.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除加载满状态
     */
    public void clearLoadFull() {
        // Leaves the footer texts as they are; setResultSize with a full page resets both the flag
        // and the texts.
        loadFull = false;
    }

    /**
     * 更新刷新控件的状态
     */
    private void updateHeaderView() {
        // The NONE case also serves REFRESH, and the STATE_PULL_READY case serves the pull state.
        // That case only sets views and the arrow; the padding comes from handleHeaderMove.
        switch (state) {
            case NONE:
                setHeaderPadding(-headerHeight);
                tipText.setText(R.string.pull_to_refresh);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
                break;
            case STATE_PULL_READY:
                arrowImage.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipText.setText(R.string.pull_to_refresh);
                arrowImage.clearAnimation();
                arrowImage.setAnimation(flipDownAnimation);

                break;
            case STATE_RELEASE:
                arrowImage.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipText.setText(R.string.pull_to_refresh);
                tipText.setText(R.string.release_to_refresh);
                arrowImage.clearAnimation();
                arrowImage.setAnimation(flipUpAnimation);
                break;
            case STATE_REFRESHING:
                // Restoring the original padding holds the header at its normal size, whatever the
                // drag distance was.
                setHeaderPadding(headerPaddingTop);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                lastUpdateText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 测量子View
     *
     * @param child
     */
    private void measureView(View child) {
        // A view inflated with a null parent may have no layout params, so a full-width,
        // wrap-height default is used.
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A fixed positive height is used exactly; otherwise UNSPECIFIED lets the header report
        // its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 下拉刷新监听器
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 加载更多监听器
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
