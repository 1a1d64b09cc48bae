/*
 * Defines the MVP pair for the filter screen. The view asks the presenter to loadData, and the
 * presenter replies with showData. The view calls markSelected to restore an earlier choice before
 * it shows the list, and onItemClick updates the select flags in the adapter's data.
 */
package com.jalnovia.banbanapp.google_mvp.examine.filter;

import android.support.annotation.NonNull;

import com.jalnovia.banbanapp.bean.examine.ExamineHomeBean;
import com.dalvevex.app.common.mvp.MvpView;

import java.util.List;

/**
 * 审批筛选
 */
public class FilterContract {
    interface Presenter extends com.dalvevex.app.common.mvp.Presenter{

        /**
         * 获取数据
         * @param type
         */
        void loadData(int type);

        void onItemClick(FilterAdapter adapter, int position, ExamineHomeBean.ResultBean data);

        /**
         * 已选中
         * @param selected
         * @param groupId
         * @param status
         */
        void markSelected(List<ExamineHomeBean.ResultBean> selected, long groupId, int status);
    }


    interface View2 extends MvpView<Presenter> {

        /**
         * 显示数据
         * @param data
         */
        void showData(@NonNull List<ExamineHomeBean.ResultBean> data);
    }
}
