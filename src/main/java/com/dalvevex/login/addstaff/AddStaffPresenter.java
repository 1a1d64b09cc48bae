package com.dalvevex.login.addstaff;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.AddStaffParams;
import com.dalvevex.login.bean.AddStaffResultBean;
import com.dalvevex.login.bean.StaffBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the staff-entry view. It numbers new blank rows and sends the chosen rows to the
 * server in one batch. saveStaff turns each StaffBean into a user entry of name, phone and country
 * code and wraps them in a RequestBean. It then passes the call through the base class's request
 * and loading transformers; on success the server's result text goes to the view's success dialog.
 */
public class AddStaffPresenter extends BasePresenter<AddStaffContract.View2> implements AddStaffContract.Presenter {

    /**
     * Last row number handed out; it starts at 1 to match the row the fragment creates itself, and
     * the pre-increment below makes the first added row 2, then 3.
     */
    private int number = 1;

    public AddStaffPresenter(AddStaffContract.View2 view) {
        super(view);
    }

    @Override
    public void addEmptyStaff() {
        getView().addStaff(new StaffBean(StaffBean.TYPE_STAFF).setId(++number));
    }

    @Override
    public void saveStaff(List<StaffBean> staff) {
        LogUtils.log(staff.toString());
        LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<AddStaffParams> requestBean = new RequestBean<>();
        AddStaffParams addStaffParams = new AddStaffParams();
        List<AddStaffParams.User> users = new ArrayList<>();
        for (StaffBean staffBean : staff) {
            users.add(new AddStaffParams.User(staffBean.getUserName(), staffBean.getUserPhone(), staffBean.getCountryNumber()));
        }
        addStaffParams.setUserList(users);
        requestBean.setObject(addStaffParams);
        loginApi.batchSaveUsers(requestBean)
                .compose(this.getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<AddStaffResultBean>>(getView()) {
                    @Override
                    public void success(BaseData<AddStaffResultBean> result) {
                        AddStaffResultBean data = result.data;
                        AddStaffPresenter.this.getView().showSuccessDialog(data.getResult());
                    }
                });
    }
}
