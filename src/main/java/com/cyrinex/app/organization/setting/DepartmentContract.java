/*
 * Pairs the presenter and view of the department setting screen: the view asks the presenter to
 * save, query or delete a department and to hold the chosen members, and the presenter answers
 * through setDepartmentMember and refreshDepartment.
 */
package com.cyrinex.app.organization.setting;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.MvpView;

import java.util.ArrayList;

public interface DepartmentContract {

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void saveData(int type, Long orgId, Long parentId, String departmentEdit);

        void queryDepartmentMember(Long orgId);

        ArrayList<UserBean> getMemberList();

        void setMemberList(ArrayList<UserBean> data);

        void delDepartment(Long orgId, Long parentId);
    }

    interface View extends MvpView<Presenter> {
        void setDepartmentMember(ArrayList<UserBean> userBeans);

        /**
         * type carries ADD, DEL or CHANGE from DepartmentPresenter.
         */
        void refreshDepartment(Long orgId, Long parentId, String departmentEdit, int type);
    }


}
