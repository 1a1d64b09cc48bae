/*
 * Paged list view that receives each page of data or an empty signal.
 */
package com.dalvevex.app.common.mvp;

import java.util.List;

/**
 * 分页接口
 */

public interface PagedView<P, T extends Presenter> extends MvpView<T> {

    void showData(List<P> data);

    void showEmpty();

}
