/*
 * Pairs the search screen's view and presenter. The presenter turns typing in an EditText into
 * fuzzy user queries, and the view shows the results and supplies the users already chosen so hits
 * can be pre-marked.
 */
package com.cyrinex.app.organization.search;

import android.widget.EditText;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.DepartmentBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.MvpView;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface OrgSearchContract {

    interface View extends MvpView<Presenter> {

        void setAdapterData(ArrayList<UserBean> data);

        ArrayList<UserBean> getSelectAllData();
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        Observable<BaseData<DepartmentBean>> queryFuzzyUserInfoByNameAndOrgAndPhone(String warp);

        void search(EditText editText);
    }
}
