package com.jalnovia.banbanapp.google_mvp.examine.detail;

import com.jalnovia.banbanapp.bean.examine.DetailBean;
import com.jalnovia.banbanapp.bean.examine.ExamineDetailItemBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

/**
 * Contract between the approval detail screen and DetailPresenter.
 */
public interface ExamineDetailContract {

    interface ExamineDetailView extends MvpView<ExamineDetailPresenter> {

        void setLoading(boolean loading);

        /**
         * The application itself; called before showItems.
         */
        void showAuditInfo(DetailBean.AuditInfosBean auditInfosBean);

        void showItems(List<ExamineDetailItemBean> items);

        /**
         * 11 the user approves the current step, 12 the user started the application, 13 the user
         * only looks at it, 14 the user started it and approves the current step.
         */
        void setBottomMode(int mode);

        /**
         * Loads the detail again after a change.
         */
        void reload();
    }

    interface ExamineDetailPresenter extends Presenter {

        void loadDetail(long applyId, int applyTypeId);

        void recall(long applyId);

        void print(String number);
    }
}
