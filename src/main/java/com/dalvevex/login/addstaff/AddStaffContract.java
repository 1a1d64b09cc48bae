/*
 * Ties the staff-entry view to its presenter. The view lists rows and passes validated rows up to
 * be saved; the presenter hands back numbered blank rows and the save result.
 */
package com.dalvevex.login.addstaff;

import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.login.bean.StaffBean;

import java.util.List;

public interface AddStaffContract {

    interface View2 extends PagedView<StaffBean, Presenter> {
        void addStaff(StaffBean staff);
        void save();
        void showSuccessDialog(String result);
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void saveStaff(List<StaffBean> staff);
        void addEmptyStaff();
    }
}
