/*
 * Turns typing in the search field into fuzzy user lookups for the current company and pushes the
 * results to the view. search subscribes to text changes bound to the view's lifecycle, drops
 * blank input, waits for a 500 ms pause, and switches to the newest query. Before display, users
 * the view has already picked are marked selected in the returned no-organization list. A failure,
 * or a response without that list, shows an empty result.
 */
package com.cyrinex.app.organization.search;

import android.widget.EditText;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.DepartmentBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.cyrinex.app.organization.api.OrgAPI;
import com.cyrinex.app.organization.bean.OrgSearchParams;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OrgSearchPresenter extends BasePresenter<OrgSearchContract.View> implements OrgSearchContract.Presenter{

    /**
     * Looked up once per presenter from the ServiceLocator.
     */
    private OrgAPI api = ServiceLocator.getInstance().getBean(OrgAPI.class);

    public OrgSearchPresenter(OrgSearchContract.View view) {
        super(view);
    }

    @Override
    public Observable<BaseData<DepartmentBean>> queryFuzzyUserInfoByNameAndOrgAndPhone(String warp) {
        // Wraps the company id from UserPrefs and the typed text in the request body; the result
        // then passes through the base class's request transformer.
        RequestBean<OrgSearchParams> orgSearchParamsRequestBean = new RequestBean<>();
        OrgSearchParams orgSearchParams = new OrgSearchParams();
        orgSearchParams.companyId = UserPrefs.getCompanyId();
        orgSearchParams.fuzzyParams = warp;
        orgSearchParamsRequestBean.setObject(orgSearchParams);

        return api.queryFuzzyUserInfoByNameAndOrgAndPhone(orgSearchParamsRequestBean).compose(getRequestTransformer());
    }

    @Override
    public void search(EditText editText) {
        // The EditText must already exist, and each call adds another subscription to its text
        // changes.
        RxTextView.textChanges(editText)
                .compose(((OrgSearchContract.View)getView()).bindToRxLifecycle())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        // Whitespace-only text sends no request and leaves the previous results
                        // showing.
                        return charSequence.toString().trim().length()>0;
                    }
                }).debounce(500, TimeUnit.MILLISECONDS).switchMap(new Function<CharSequence, Observable<BaseData<DepartmentBean>>>() {
            // switchMap drops an in-flight request when newer text arrives, so a slower earlier
            // response cannot replace a later one.
            @Override
            public Observable<BaseData<DepartmentBean>> apply(CharSequence charSequence) {
                return queryFuzzyUserInfoByNameAndOrgAndPhone(charSequence.toString())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // This handler takes errors from one query and onErrorResumeNext
                                // swallows them, so the text-change stream stays alive for the
                                // next query while the view shows the empty state.
                                throwable.printStackTrace();
                                if (isViewActive()) {
                                    ((OrgSearchContract.View) getView()).setAdapterData(null);
                                }
                            }
                        }).onErrorResumeNext(Observable.<BaseData<DepartmentBean>>empty());
            }
        }).map(new Function<BaseData<DepartmentBean>, BaseData<DepartmentBean>>() {
            @Override
            public BaseData<DepartmentBean> apply(BaseData<DepartmentBean> listBaseData) {

                // Skips marking once the view is gone, since getSelectAllData needs the host.
                if (!isViewActive()){
                    return listBaseData;
                }

                if (listBaseData == null || listBaseData.data == null || listBaseData.data.getNoOrgPersonList() == null){
                    return listBaseData;
                }

                ArrayList<UserBean> noOrgPersonList = listBaseData.data.getNoOrgPersonList();
                ArrayList<UserBean> data = ((OrgSearchContract.View) getView()).getSelectAllData();

                if (data == null || data.size() == 0){
                    return listBaseData;
                }

                // Marks each returned user that equals, by UserBean.equals, any selected user;
                // this step only ever sets the flag to true.
                for (UserBean userBean : noOrgPersonList) {
                    for (UserBean userBean1 : data) {
                        if (userBean.equals(userBean1)){
                            userBean.isSelect = true;
                        }
                    }
                }

                return listBaseData;
            }
        }).subscribe(new SimpleObserver<BaseData<DepartmentBean>>() {
            @Override
            public void onNext(BaseData<DepartmentBean> listBaseData) {
                // Missing data or a missing list counts as no hits and shows the empty layout.
                if (isViewActive() && listBaseData.data != null && listBaseData.data.getNoOrgPersonList() != null) {
                    ((OrgSearchContract.View)getView()).setAdapterData(listBaseData.data.getNoOrgPersonList());
                }else {
                    if (isViewActive()) {
                        ((OrgSearchContract.View) getView()).setAdapterData(null);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Reached only for errors that escape the per-query handler, such as one thrown in
                // the map step.
                throwable.printStackTrace();
                if (isViewActive()) {
                    ((OrgSearchContract.View) getView()).setAdapterData(null);
                }
            }
        });
    }
}
