/*
 * Loads the company's organization tree one level at a time and runs member searches, all scoped
 * to the company id from the preferences cache. Root and child responses are classified the same
 * way: an entry with org id 0 or no org name becomes a member row (item type 1), and any other
 * entry becomes an organization row (item type 0). The root load also removes a leading entry
 * named after the company and appends an extra organization entry whose parent is that entry's id.
 * Child loads share two flags across calls, so only the first organization and the first member
 * this presenter ever receives are marked.
 */
package com.jalnovia.banbanapp.activity.organization.member;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.bean.examine.CompanyOrgParams;
import com.jalnovia.banbanapp.bean.examine.CompanyParams;
import com.jalnovia.banbanapp.bean.examine.FuzzyBean;
import com.jalnovia.banbanapp.bean.examine.FuzzyParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import java.util.List;

public class OrgMemberPresenter extends BasePresenter<OrgMemberContract.OrgMemberView>
        implements OrgMemberContract.OrgMemberPresenterContract {


    private final ApiService2 api = ServiceLocator.getInstance().getBean(ApiService2.class);

    public OrgMemberPresenter(OrgMemberContract.OrgMemberView mvpView) {
        super(mvpView);
    }

    @Override
    public void loadRootOrgs(String orgId) {
        RequestBean<CompanyParams> requestBean = new RequestBean<>();
        CompanyParams params = new CompanyParams(DalvevexPrefs.getCompanyId());
        requestBean.setObject(params);
        api.getCompanyOrgs(requestBean)
                .compose(this.<BaseData<CompanyBean>>getRequestTransformer())
                .compose(this.<BaseData<CompanyBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<CompanyBean>>(getView()) {
                    @Override
                    public void success(BaseData<CompanyBean> data) {
                        if (getView() != null && data.data.getList() != null) {
                            List<CompanyBean.ListBean> listBeans = data.data.getList();
                            long parentId=0;
                            // The first entry counts as the company itself only when its name
                            // equals the cached company name. Its id then becomes the parent of
                            // the appended entry; otherwise parentId stays 0. The list is changed
                            // in place, so it must be mutable.
                            if(listBeans.size()!=0&&DalvevexPrefs.getCompanyName().equals(listBeans.get(0).getOrgName())){
                                parentId=listBeans.get(0).getOrgId();
                                listBeans.remove(0);
                            }
                            // The appended entry comes last, with the info7 string as its name and
                            // id 100001. Because its id is nonzero and its name is set, the loop
                            // below classifies it as an organization row.
                            CompanyBean.ListBean listBean=new CompanyBean.ListBean();
                            listBean.setOrg(true);
                            listBean.setOrgId(100001L);
                            listBean.setParentId(parentId);
                            listBean.setOrgName(getContext().getString(R.string.info7));
                            listBeans.add(listBean);
                            for (CompanyBean.ListBean bean : listBeans) {
                                // For example, an entry with orgId 0 becomes a member row even
                                // when it has a name, and an entry with orgId 5 and a name becomes
                                // an organization row.
                                if(bean.getOrgId() == 0||null==bean.getOrgName()){
                                    bean.setItemType(1);
                                    bean.setOrg(false);
                                }else{
                                    bean.setItemType(0);
                                    bean.setOrg(true);
                                }

                            }
                            // The root load passes true as isAppend, and child loads pass false.
                            getView().setData(listBeans, true);
                        }
                    }
                });
    }

    /**
     * 只有第一条组织和第一条人员会被标记
     */
    private boolean firstOrgPending = true;
    private boolean firstMemberPending = true;

    @Override
    public void loadSubOrgs(String orgId) {
        RequestBean<CompanyOrgParams> requestBean = new RequestBean<>();
        // Long.parseLong throws NumberFormatException for a null or non-numeric orgId before any
        // request is sent.
        CompanyOrgParams params = new CompanyOrgParams(DalvevexPrefs.getCompanyId(), Long.parseLong(orgId));
        requestBean.setObject(params);
        api.getOrgChildren(requestBean)
                .compose(this.<BaseData<CompanyBean>>getRequestTransformer())
                .compose(this.<BaseData<CompanyBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<CompanyBean>>(getView()) {
                    @Override
                    public void success(BaseData<CompanyBean> data) {
                        if (getView() != null && data.data.getList() != null) {
                            List<CompanyBean.ListBean> listBeans = data.data.getList();

                            for (CompanyBean.ListBean bean : listBeans) {
                                if(bean.getOrgId() == 0||null==bean.getOrgName()){
                                    bean.setItemType(1);
                                    bean.setOrg(false);
                                    // If the first child load has two members and a later load has
                                    // three, only the first member of the first load gets
                                    // drawMember.
                                    if (firstMemberPending) {
                                        firstMemberPending = false;
                                        bean.drawMember = true;//第一条人名
                                    }
                                }else{
                                    bean.setItemType(0);
                                    bean.setOrg(true);
                                    if (firstOrgPending) {
                                        firstOrgPending = false;
                                        bean.drawOrg = true;//第一条组织名
                                    }
                                }

                            }
                            getView().setData(listBeans, false);
                        }
                    }
                });
    }


    @Override
    public void searchMembers(String text) {
        RequestBean<FuzzyParams> requestBean = new RequestBean<>();
        FuzzyParams querymessageParams = new FuzzyParams();
        querymessageParams.companyId = DalvevexPrefs.getCompanyId();
        // The text is sent as given, so an empty or null string is not filtered out before the
        // request.
        querymessageParams.fuzzyParams = text;
        requestBean.setObject(querymessageParams);
        api.fuzzySearch(requestBean)
                .compose(this.<BaseData<FuzzyBean>>getRequestTransformer())
                .compose(this.<BaseData<FuzzyBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<FuzzyBean>>(getView()) {
                    @Override
                    public void success(BaseData<FuzzyBean> data) {

                        FuzzyBean bean = data.data;
                        if (bean != null) {
                            // A missing or empty result list means the view is not called at all.
                            if (null != bean.getInfos() && bean.getInfos().size() > 0) {
                                if (getView() != null) {
                                    getView().showSearchResult(bean.getInfos());
                                }
                            }
                        }
                    }
                });
    }


}
