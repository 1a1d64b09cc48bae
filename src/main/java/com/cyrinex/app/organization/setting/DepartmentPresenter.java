/*
 * Runs the department network calls through OrgAPI and holds the member list chosen on the screen.
 * saveData checks the name, then either creates a sub-department or renames an existing one;
 * either path can then post memberList as the department's members, so setMemberList has to be
 * called before a save for those members to be sent. queryDepartmentMember loads members from the
 * server and hands them to the view, which stores them back here through setMemberList. Each
 * success ends in refreshDepartment tagged ADD, CHANGE or DEL so the host can report and close.
 */
package com.cyrinex.app.organization.setting;

import android.text.TextUtils;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.DepartmentBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.cyrinex.app.organization.R;
import com.cyrinex.app.organization.api.OrgAPI;
import com.cyrinex.app.organization.bean.AddDepartmentParams;
import com.cyrinex.app.organization.bean.AddOrgBean;
import com.cyrinex.app.organization.bean.OrgEntryParams;
import com.cyrinex.app.organization.bean.OrgParams;
import com.cyrinex.app.organization.bean.UpdateOrgParams;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class DepartmentPresenter extends BasePresenter<DepartmentContract.View> implements DepartmentContract.Presenter {
    /**
     * Members picked for the department; setMemberList replaces its contents, and
     * addMemberObservable reads it to build the request.
     */
    private ArrayList<UserBean> memberList = new ArrayList<>();
    private OrgAPI api;

    public DepartmentPresenter(DepartmentContract.View view) {
        super(view);
        api= ServiceLocator.getInstance().getBean(OrgAPI.class);
    }

    @Override
    public void saveData(int type, Long orgId, Long parentId, String departmentEdit) {
        // An empty name stops the save with a toast and no request; the fragment trims the text
        // first, so a name of only spaces also counts as empty.
        if(TextUtils.isEmpty(departmentEdit)){
            ToastUtils.showErrorToast(getContext().getString(R.string.pleaseInputOrgName));
            return;
        }
        // type 0 creates a new department; any other value is handled as an edit of orgId.
        if(type==0){
            addDepartment(orgId,parentId,departmentEdit);
        }else{
            settingDepartment(orgId,parentId,departmentEdit);
        }
    }

    private void settingDepartment(Long orgId, Long parentId, String departmentEdit) {
        RequestBean<UpdateOrgParams> requestBean = new RequestBean<>();
        requestBean.setObject(new UpdateOrgParams(orgId,departmentEdit));
        // The rename comes first, then flatMap chains the member post for the same orgId, so
        // success only runs once the member post has emitted.
        api.updateOrg(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .flatMap(new Function<BaseData, Observable<BaseData>>() {
                    @Override
                    public Observable<BaseData> apply(BaseData data) {
                        return addMemberObservable(orgId);
                    }
                }).subscribe(new ResultObserver<BaseData>(getView()) {
            @Override
            public void success(BaseData data) {
                //修改的时候只有成功返回
                ToastUtils.showErrorToast(getContext().getString(R.string.modify_successfully));
                if(isViewActive()){
                    // CHANGE tells the host activity that this was an edit.
                    getView().refreshDepartment(orgId,parentId,departmentEdit,DepartmentPresenter.CHANGE);
                }
            }
        });
    }

    private void addDepartment(Long orgId, Long parentId, String departmentEdit) {
        // This path shows the loading dialog by hand instead of using getLoadingTransformer, so
        // each exit of the observer below closes it again.
        if(isViewActive()){
            getView().showLoading();
        }
        RequestBean<AddDepartmentParams> requestBean = new RequestBean<>();
        // The request carries the company id, the current user id widened to long, the new name
        // and orgId as passed from the screen.
        requestBean.setObject(new AddDepartmentParams(UserPrefs.getCompanyId(), (long) UserPrefs.getUserId(),departmentEdit, orgId));
        api.addSubDepartment(requestBean)
                .compose(getRequestTransformer())
                .flatMap(new Function<BaseData<AddOrgBean>, Observable<BaseData>>() {
                    @Override
                    public Observable<BaseData> apply(BaseData<AddOrgBean> addDepartmentBeanBaseData) {
                        //添加部门返回信息
                        if(addDepartmentBeanBaseData!=null&&"0000".equals(addDepartmentBeanBaseData.status)&&memberList.size()!=0&&addDepartmentBeanBaseData.data!=null){
                            Long addOrgId=addDepartmentBeanBaseData.data.getResult().getOrgId();
                            return addMemberObservable(addOrgId);
                        }
                        // Otherwise the add response is passed on as a plain BaseData carrying its
                        // status and message, so the observer still sees the server's reply.
                        if(addDepartmentBeanBaseData!=null){
                            BaseData data=new BaseData();
                            data.status=addDepartmentBeanBaseData.status;
                            data.message=addDepartmentBeanBaseData.message;
                            return Observable.just(data);
                        }
                        // A null response becomes status "9999" with the common network message.
                        BaseData data=new BaseData();
                        data.status="9999";
                        data.message=getContext().getString(com.dalvevex.app.common.R.string.network_other);
                        return Observable.just(data);
                    }
                }).subscribe(new ResultObserver<BaseData>(getView()) {
            @Override
            public void success(BaseData baseData) {
                //添加部门
                ToastUtils.showErrorToast(getContext().getString(com.dalvevex.app.common.R.string.lg_successfully_added));
                if(isViewActive()){
                    getView().closeLoading();
                    getView().refreshDepartment(orgId,parentId,departmentEdit,DepartmentPresenter.ADD);
                }
            }

            @Override
            public boolean isShowExceptionDialog(String code, String message) {
                ToastUtils.showErrorToast(message);
                if(isViewActive()){
                    getView().closeLoading();
                }
                return true;
            }

            @Override
            public boolean error(Throwable e) {
                e.printStackTrace();
                if(isViewActive()){
                    getView().closeLoading();
                }
                return true;
            }
        });
    }

    /**
     * 添加部门成员
     */
    private Observable<BaseData> addMemberObservable(Long orgId) {
        // Builds one entry per chosen member, each tagged with the company, the target orgId and
        // the current user as operator; an empty memberList gives an empty paramList.
        RequestBean<OrgEntryParams> requestBean1 = new RequestBean<>();
        OrgEntryParams requestBean = new OrgEntryParams();
        String companyId = UserPrefs.getCompanyId();
        requestBean.setCompanyId(companyId);
        requestBean.setOrgId(orgId);
        int userId = UserPrefs.getUserId();
        ArrayList<OrgEntryParams.ParamListBean> paramList = new ArrayList<>();
        for (UserBean item : memberList) {
            OrgEntryParams.ParamListBean paramListBean = new OrgEntryParams.ParamListBean();
            paramListBean.setCompanyId(companyId);
            paramListBean.setJobName(item.getJobName());
            paramListBean.setOperId(userId);
            paramListBean.setUserPhone(item.getUserPhone());
            paramListBean.setUserId(item.getUserId());
            paramListBean.setOrgId(orgId);
            paramListBean.setUserName(item.getUserName());
            paramList.add(paramListBean);
        }
        requestBean.setParamList(paramList);
        requestBean1.setObject(requestBean);
        // The inner call gets its own io-to-main threading, because the callers' transformers are
        // applied before their flatMap and do not wrap this observable.
        return api.addOrgMember(requestBean1).compose(RxTransformers2.<BaseData>singleIoToMainTransformer());
    }

    @Override
    public void queryDepartmentMember(Long orgId) {
        // A null or zero id, such as the 0 default when no id came in, skips the query.
        if(orgId==null||orgId==0){
            return;
        }
        RequestBean<OrgParams> requestBean = new RequestBean<>();
        requestBean.setObject(new OrgParams(UserPrefs.getCompanyId(), orgId));
        api.querySubOrgAndUserInfo(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<DepartmentBean>>() {
                    @Override
                    public void success(BaseData<DepartmentBean> departmentBeanBaseData) {
                        if (!isViewActive()) {
                            return;
                        }
                        if (departmentBeanBaseData != null && departmentBeanBaseData.data != null) {
                            // The old selection is dropped; the view's setDepartmentMember then
                            // calls setMemberList with the loaded list.
                            memberList.clear();
                            ArrayList<UserBean> noOrgPersonList = departmentBeanBaseData.data.getNoOrgPersonList();
                            getView().setDepartmentMember(noOrgPersonList);
                        }
                    }
                });
    }

    @Override
    public ArrayList<UserBean> getMemberList() {
        return memberList;
    }

    @Override
    public void setMemberList(ArrayList<UserBean> data) {
        // Copies into the held list instead of keeping the caller's reference; null just leaves it
        // empty.
        memberList.clear();
        if(data!=null){
            memberList.addAll(data);
        }
    }

    @Override
    public void delDepartment(Long orgId, Long parentId) {
        // The id is sent as a string in a raw RequestBean.
        RequestBean requestBean = new RequestBean<>();
        requestBean.setObject(orgId+"");
        api.delDepartment(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData baseData) {
                        if(isViewActive()){
                            // The name is empty here; DEL tells the host the department was
                            // removed.
                            getView().refreshDepartment(orgId,parentId,"",DepartmentPresenter.DEL);
                        }
                    }
                });
    }

    /**
     * Result types passed to refreshDepartment and on into the host activity's result intent.
     */
    public static final int ADD = 0;
    public static final int DEL = 1;
    public static final int CHANGE = 2;

}
