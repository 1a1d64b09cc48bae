/*
 * Drives network and validation work for the submit view. loadForm requests the form for the
 * current company and hands it to showForm. validateComponents checks each rendered component in
 * turn and reports either the first failure message or completion. sendForm posts the filled form
 * with applicant, company, approver and copy-recipient ids, then reports success. Each request
 * wraps a parameter object in a RequestBean, with the API service taken from ServiceLocator and
 * the company and user ids from UserPrefs.
 */
package com.jalnovia.banbanapp.google_mvp.examine.submit;

import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.bean.examine.GetFormParam;
import com.jalnovia.banbanapp.bean.examine.SubmitExamineParam;
import com.jalnovia.banbanapp.bean.examine.SubmitFormBean;
import com.jalnovia.banbanapp.google_mvp.examine.component.BaseComponent;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class SubmitPresenterImpl extends BasePresenter<SubmitContract.SubmitView> implements SubmitContract.SubmitPresenter {

    public SubmitPresenterImpl(SubmitContract.SubmitView mSubmitView) {
        super(mSubmitView);
    }

    @Override
    public void loadForm(long auditFormId) {
        ApiService2 apiService = ServiceLocator.getInstance().getBean(ApiService2.class);
        RequestBean<GetFormParam> requestBean = new RequestBean<>();
        GetFormParam param = new GetFormParam();
        param.companyId = UserPrefs.getCompanyId();
        param.auditFormId = auditFormId;
        requestBean.setObject(param);
        apiService.getSubmitForm(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<SubmitFormBean>>(getView()) {
                    @Override
                    public void success(BaseData<SubmitFormBean> data) {
                        SubmitFormBean submitFormBean = data.data;

                        // onEnd runs before showForm, so loading is hidden even when data is null
                        // and nothing is shown.
                        if (isViewActive()) {
                            getView().onEnd();
                            if (submitFormBean != null) {
                                getView().showForm(submitFormBean);
                            }
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<SubmitFormBean> baseData, String code, String msg) {
                        // Failure paths also call onEnd, so the loading started in onViewCreated
                        // does not stay visible.
                        if (isViewActive()) {
                            getView().onEnd();
                        }
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        if (isViewActive()) {
                            getView().onEnd();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void validateComponents(List<BaseComponent<ComponentBean.Component>> components) {
        // Components are checked in list order. The first one whose validate returns false throws
        // inside map, which ends the stream with onError, so later components are not checked and
        // onComplete never fires. An empty list completes at once and goes straight to
        // onValidateComplete. Example: for [A valid, B invalid, C], A is logged, B's getMessage is
        // shown and C is skipped.
        Observable.fromIterable(components)
                .map(new Function<BaseComponent<ComponentBean.Component>, BaseComponent<ComponentBean.Component>>() {
                    @Override
                    public BaseComponent<ComponentBean.Component> apply(BaseComponent<ComponentBean.Component> component) throws Exception {
                        if (component.validate()) {
                            return component;
                        } else {
                            throw new IllegalArgumentException(component.getMessage());
                        }
                    }
                })
                .compose(RxTransformers2.<BaseComponent<ComponentBean.Component>>singleIoToMainTransformer())
                .compose(getView().bindToRxLifecycle())
                .compose(getLoadingTransformer())
                .subscribe(new SimpleObserver<BaseComponent<ComponentBean.Component>>() {
                    @Override
                    public void onNext(BaseComponent<ComponentBean.Component> component) {
                        logComponentName(component);
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when every component has passed; onValidateComplete then
                        // checks the approvers and sends the form.
                        getView().onValidateComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Only the IllegalArgumentException thrown in map is shown as a toast; any
                        // other error is only printed.
                        if (e instanceof IllegalArgumentException) {
                            getView().showToast(e.getMessage());
                        }
                    }

                    private void logComponentName(BaseComponent<ComponentBean.Component> component) {
                        String name = component.getClass().getSimpleName();
                        LogUtils.logError(name);
                    }
                });
    }

    @Override
    public void sendForm(long auditFormId, String formData, List<Long> copyUserIds, List<Long> auditUserIds) {
        ApiService2 apiService = ServiceLocator.getInstance().getBean(ApiService2.class);
        RequestBean<SubmitExamineParam> requestBean = new RequestBean<>();
        SubmitExamineParam param = new SubmitExamineParam();
        // Applicant and company ids come from UserPrefs rather than from the caller.
        param.applyUserId = UserPrefs.getUserId();
        param.companyId = UserPrefs.getCompanyId();
        param.auditFormId = auditFormId;
        param.formData = formData;
        param.copyUserId = copyUserIds;
        param.auditUserId = auditUserIds;
        requestBean.setObject(param);

        // Only success is handled in this class, where it tells the view the submission went
        // through.
        apiService.submitExamine(requestBean)
                .compose(getRequestTransformer())
                .compose(this.<BaseData>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        getView().onSubmitSucceeded();
                    }
                });
    }


}
