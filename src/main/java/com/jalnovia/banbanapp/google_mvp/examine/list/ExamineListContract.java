/*
 * Defines both sides of the approval list screen: the view, which shows pages and opens items, and
 * the presenter, which loads, searches, filters and handles item taps. ExamineListFragment and
 * ExamineListSearchFragment both act as the view.
 */
package com.jalnovia.banbanapp.google_mvp.examine.list;

import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.dalvevex.app.common.mvp.MvpView;

import java.util.List;

public interface ExamineListContract {
    interface View2 extends MvpView<Presenter> {
        /**
         * refresh tells the view whether the load that just ended was a first page or a later
         * page.
         */
        void onRefreshFinished(boolean refresh);

        /**
         * 显示列表
         */
        void showList(List<ExamineListBean.InfoBean> list, int totalSize, boolean refresh);

        /**
         * 点击列表
         */
        void onItemAction(int type, String auditName, long applyId, long auditFormId, ExamineListBean.InfoBean infoBean);
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        /**
         * 点击列表
         */
        void handleItemAction(long applyId, int type, String auditName, long auditFormId, ExamineListBean.InfoBean infoBean);

        /**
         * 加载列表
         */
        void loadList(int type, boolean refresh);


        /**
         * 搜索列表
         */
        void searchList(int type, String keyword, boolean refresh);

        /**
         * 按审批流类型和状态筛选加载列表
         */
        void loadFilteredList(long auditForm, int status, int type, boolean refresh);

    }
}
