/*
 * MVP contract for one department level. The view shows the department and member list and exposes
 * the shared selection. The presenter loads a level by orgId and toggles or refreshes selection
 * state in an OrgHomeAdapter.
 */
package com.cyrinex.app.organization.home;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface OrgHomeContract {
    interface View extends MvpView<Presenter> {

        void showDepartmentinfo(List<UserBean> infoBeans);

        void loadEnd();

        ArrayList<UserBean> getSelectList();

        void refreshPositionData(int position);
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void getOrgInfo(boolean loadMore, Long orgId);

        void setSelect(int position, int type, OrgHomeAdapter orgHomeAdapter);

        void refreshSelectData(ArrayList<UserBean> selectList, List<UserBean> list);
    }
}
