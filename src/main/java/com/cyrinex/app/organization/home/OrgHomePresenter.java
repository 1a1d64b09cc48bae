/*
 * Loads one level of the organization and turns it into list rows, and keeps row selection in step
 * with the host's selected list. getOrgInfo picks either the company-wide request or the
 * sub-organization request. It then merges departments and people into one list, marks people who
 * are already selected, and passes the list to showDepartmentinfo. Success, business error and
 * failure all call loadEnd. refreshSelectData walks the displayed rows and emits the index of each
 * row whose flag it set, and each index is redrawn through refreshPositionData. Every view call is
 * guarded by isViewActive.
 */
package com.cyrinex.app.organization.home;

import android.text.TextUtils;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.DepartmentBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.cyrinex.app.organization.api.OrgAPI;
import com.cyrinex.app.organization.bean.OrgParams;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OrgHomePresenter extends BasePresenter<OrgHomeContract.View> implements OrgHomeContract.Presenter {
    /**
     * The API implementation is looked up once from ServiceLocator, when the presenter is
     * constructed.
     */
    private OrgAPI api;

    public OrgHomePresenter(OrgHomeContract.View view) {
        super(view);
        api = ServiceLocator.getInstance().getBean(OrgAPI.class);
    }

    /**
     * 获取组织信息，人员
     *
     * @param isCompany 是否是公司
     * @param orgId     部门id
     */
    @Override
    public void getOrgInfo(boolean isCompany, Long orgId) {
        Observable<BaseData<DepartmentBean>> single;
        // The company request sends only the stored company id. The department request sends the
        // company id together with orgId.
        if (isCompany) {
            //获取公司信息
            RequestBean<String> request = new RequestBean<>();
            request.setObject(UserPrefs.getCompanyId());
            single = api.queryOrgInfoByCompanyId(request);
        } else {
            //查询部门人员
            RequestBean<OrgParams> request = new RequestBean<>();
            request.setObject(new OrgParams(UserPrefs.getCompanyId(), orgId));
            single = api.querySubOrgAndUserInfo(request);
        }
        single.compose(this.<BaseData<DepartmentBean>>getRequestTransformer())
                //将部门和人员合并为列表数据
                .map(new Function<BaseData<DepartmentBean>, BaseData<DepartmentBean>>() {
                    @Override
                    public BaseData<DepartmentBean> apply(BaseData<DepartmentBean> bean) {
                        // In RxJava 2 a null returned from map is signalled as an error, so an
                        // empty response ends in error() rather than in success().
                        if (bean == null || bean.data == null) {
                            return null;
                        }
                        // Departments come first, then people. For example, 2 departments and 3
                        // people give 5 rows, with the departments at positions 0 and 1.
                        List<UserBean> userList = new ArrayList<>();
                        DepartmentBean departmentBean = bean.data;
                        List<UserBean> userBeanList = departmentBean.getNoOrgPersonList();
                        ArrayList<UserBean> organzations = departmentBean.getOrgList();
                        if (organzations != null) {
                            userList.addAll(organzations);
                        }
                        // People are added only while the view is active, because the selected
                        // list comes from the view. If the view is gone, the list holds
                        // departments only.
                        if (userBeanList != null && userBeanList.size() != 0 && isViewActive()) {
                            ArrayList<UserBean> selectList = getView().getSelectList();
                            //标记已选中的人员
                            for (UserBean userBean : userBeanList) {
                                userBean.setItemType(1);
                                userList.add(userBean);
                                if (selectList != null && selectList.size() != 0) {
                                    for (UserBean user : selectList) {
                                        // A person counts as selected when either the userId or
                                        // the phone matches an entry. userId is unboxed, so a null
                                        // id on either side throws.
                                        if (userBean.userId.longValue() == user.userId.longValue() || TextUtils.equals(userBean.getUserPhone(), user.getUserPhone())) {
                                            userBean.isSelect = true;
                                        }
                                    }
                                }

                            }
                        }

                        // The merged list replaces the bean's user list, and success() reads it
                        // back from there.
                        departmentBean.setUserList(userList);

                        return bean;
                    }
                })
                .subscribe(new ResultObserver<BaseData<DepartmentBean>>() {
                    @Override
                    public void success(BaseData<DepartmentBean> bean) {
                        if (isViewActive()) {
                            getView().loadEnd();
                            if (bean != null && bean.data != null) {
                                ArrayList<UserBean> users = bean.data.getUserList();
                                getView().showDepartmentinfo(users);
                            }
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<DepartmentBean> body, String code, String message) {
                        if (isViewActive()) {

                            getView().loadEnd();
                        }
                        // Both error paths end the loading state, just as success does.
                        return true;
                    }

                    @Override
                    public boolean error(Throwable ex) {
                        if (isViewActive()) {
                            getView().loadEnd();
                        }
                        return true;
                    }
                });
    }

    /**
     * 对数据是否需要选中进行判断，位置刷新
     */
    @Override
    public void refreshSelectData(final ArrayList<UserBean> selectList, final List<UserBean> data) {
        // Each row maps to the index of a row whose flag it set, or to -1 for no change. With an
        // empty selected list, a selected row is cleared. A person row that equals an entry is set
        // to selected, even if it already was. A selected row that matches nothing is cleared when
        // the loop reaches the last entry. For example, with entries [A, B], a selected row C is
        // cleared at i = 1.
        Observable.fromIterable(data)
                .compose(this.<UserBean>getRequestTransformer())
                .map(new Function<UserBean, Integer>() {
                    @Override
                    public Integer apply(UserBean dataBean) {
                        boolean flag = dataBean.isSelect();
                        //选中列表已清空，取消原先的选中
                        if (flag && selectList.isEmpty()) {
                            dataBean.setSelect(false);
                            return data.indexOf(dataBean);
                        }
                        for (int i = 0; i < selectList.size(); i++) {
                            UserBean selectBean = selectList.get(i);
                            //说明是人员
                            if (dataBean.getItemType() == 1 && dataBean.equals(selectBean)) {
                                dataBean.setSelect(true);
                                return data.indexOf(dataBean);
                            }
                            //原先选中但已不在选中列表中，取消选中
                            if (flag && i == selectList.size() - 1) {
                                dataBean.setSelect(false);
                                return data.indexOf(dataBean);
                            }
                        }
                        return -1;
                    }
                }).subscribe(new SimpleObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // Indexes of -1 are dropped. The rest redraw one row each, but only while the view
                // is active.
                if (integer != -1 && isViewActive()) {
                    getView().refreshPositionData(integer);
                }
            }
        });
    }

    @Override
    public void setSelect(int position, int id, OrgHomeAdapter homeAdapter) {
    }
}
