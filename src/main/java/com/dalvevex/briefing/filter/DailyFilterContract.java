/*
 * Defines the filter screen's MVP pair: the presenter loads filter data for a type, and the view
 * receives the available briefing types and the selectable users.
 */
package com.dalvevex.briefing.filter;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.briefing.bean.DailyFilterBean;

import java.util.List;

public interface DailyFilterContract {

    interface View extends MvpView<Presenter> {

        void showTypes(List<DailyFilterBean.Type> types);

        void showUserList(List<DailyFilterBean.UserListBean> userList);
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        void loadFilterData(int type);
    }
}
