package com.jalnovia.banbanapp.adapter.custom;

/**
 * The "load more" row at the end of a LightAdapter list: its state (FooterState), the text of each
 * state, and the listener asked for the next page when the row is shown while more can be loaded.
 */
public class LoadMoreFooterModel {
    private int state = FooterState.STATE_GONE;
    private String loadingMsg = "";
    private String noMoreMsg = "";
    private String errorMsg = "";
    private LoadMoreListener loadMoreListener;
    private Runnable onChange;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setInitState(int state) {
        this.state = state;
    }

    public void setLoadingMsg(String msg) {
        loadingMsg = msg;
    }

    public void setNoMoreMsg(String msg) {
        noMoreMsg = msg;
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
    }

    public int getState() {
        return state;
    }

    public void canLoadMore() {
        setState(FooterState.STATE_LOAD_MORE);
    }

    public void noMoreData() {
        setState(FooterState.STATE_NO_MORE);
    }

    public void errorOccur() {
        setState(FooterState.STATE_ERROR);
    }

    /** The text the row shows in its state; empty when it is gone. */
    public String getMessage() {
        switch (state) {
            case FooterState.STATE_LOAD_MORE:
                return loadingMsg;
            case FooterState.STATE_NO_MORE:
                return noMoreMsg;
            case FooterState.STATE_ERROR:
                return errorMsg;
            default:
                return "";
        }
    }

    /** Asks the listener for the next page once; the row shows "loading" until the answer comes. */
    void loadMore() {
        if (state == FooterState.STATE_LOAD_MORE && loadMoreListener != null) {
            state = FooterState.STATE_INVALID;
            loadMoreListener.onLoadMore();
        }
    }

    /** A tap on the error row tries again. */
    void retry() {
        if (state == FooterState.STATE_ERROR) {
            state = FooterState.STATE_LOAD_MORE;
            loadMore();
        }
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private void setState(int state) {
        this.state = state;
        if (onChange != null) {
            onChange.run();
        }
    }
}
