/*
 * Pairs the join-company presenter, which sends a join request for a type, code and user id, with
 * the view that displays the outcome.
 */
package com.dalvevex.login.enter;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.login.bean.JoinCompanyBean;

public interface QrEntryContract {
    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void joinCompany(int type, String code, long userId);
    }

    interface View2 extends MvpView<Presenter> {
        void showJoinResult(JoinCompanyBean data);
    }
}
