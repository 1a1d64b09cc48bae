/*
 * MVP contract for joining a company: the presenter looks up or joins a company by mode and typed
 * code. The view then shows the found company or a lookup error, or moves on after a successful
 * join.
 */
package com.dalvevex.login.join;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.login.bean.JoinCompanyBean;
import com.dalvevex.login.bean.QueryCompanyBean;

public interface JoinCompanyContract {
    interface JoinCompanyPresenter extends Presenter {
        void queryCompany(int mode, String inputCode);

        void joinCompany(int mode, String inputCode);
    }

    interface JoinCompanyView extends MvpView<JoinCompanyPresenter> {
        void showCompanyInfo(QueryCompanyBean.OfcCompanyInfoBean ofcCompanyInfoBean);

        void showQueryError(String msg);

        void onJoinSuccess(JoinCompanyBean joinCompanyBean);
    }
}
