/*
 * Loads pages of community rows for the list view and converts server responses into
 * CommunityMultBean rows. loadData sends type 3 to the activity request and any other type to the
 * combined activity/supply/demand request. Both requests use page size 15 and the shared page
 * counter. Successful pages go to showItems, while failures or empty responses end paging through
 * showEnd, each only while the view is active.
 */
package com.dalvevex.entry.mvp.community;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.entry.api.EntryApi;
import com.dalvevex.entry.bean.ActivityBean;
import com.dalvevex.entry.bean.CommunityListParams;
import com.dalvevex.entry.bean.community.CommunityListBean;
import com.dalvevex.entry.bean.community.CommunityMultBean;
import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CommunityEntryPresenter extends BasePresenter<CommunityContract.CommunityView> implements CommunityContract.CommunityPresenter {
    /**
     * Next page index to request, starting at 0. Both loaders post-increment it when building a
     * request, so it advances even if that request later fails, and it is never reset.
     */
    private int page;
    EntryApi apiService;

    public CommunityEntryPresenter(CommunityContract.CommunityView view) {
        super(view);
        // The API client is fetched from the ServiceLocator once, when the presenter is built.
        apiService = ServiceLocator.getInstance().getBean(EntryApi.class);
    }

    @Override
    public void loadData(int type) {
        if (type == 3) {
            loadActivities();
        } else {
            loadCommunity(type);
        }
    }

    private void loadActivities() {
        RequestBean<Object> params = new RequestBean<>();
        params.setPageSize(15);
        // Sends the current page and advances the counter: the first call requests page 0 and
        // leaves page at 1.
        params.setPage(page++);
        // The activity query sends an empty Object as its payload, with no filter fields.
        params.setObject(new Object());
        apiService.queryActivityInfoListByType(params)
                .compose(getRequestTransformer())
                // only the first page shows the loading indicator
                .compose(page <= 1 ? getLoadingTransformer() : new ObservableTransformer<BaseData<ActivityBean>, BaseData<ActivityBean>>() {
                    @Override
                    public ObservableSource<BaseData<ActivityBean>> apply(Observable<BaseData<ActivityBean>> upstream) {
                        return upstream;
                    }
                })
                .map(new Function<BaseData<ActivityBean>, ArrayList<CommunityMultBean>>() {
                    @Override
                    public ArrayList<CommunityMultBean> apply(BaseData<ActivityBean> activityBeanBaseData) throws Exception {
                        return toCommunityItems(activityBeanBaseData);
                    }

                    // Wraps each activity in an ACTIVITY row. A response with data but no activity
                    // list gives an empty list, which showItems treats as the last page.
                    public ArrayList<CommunityMultBean> toCommunityItems(BaseData<ActivityBean> listBaseData) {
                        if (listBaseData != null && listBaseData.data != null) {
                            List<CActivityBean> activities = listBaseData.data.getActivities();
                            ArrayList<CommunityMultBean> items = new ArrayList<>();
                            if (activities != null) {
                                for (CActivityBean info : activities) {
                                    CommunityMultBean multBean = new CommunityMultBean(CommunityMultBean.ACTIVITY);
                                    multBean.setActivityBean(info);
                                    items.add(multBean);
                                }
                            }
                            return items;
                        }
                        // RxJava 2's map rejects a null result with a NullPointerException, so a
                        // response without data reaches onError and showEnd rather than onNext.
                        return null;
                    }
                })
                .subscribe(new SimpleObserver<ArrayList<CommunityMultBean>>() {
                    @Override
                    public void onNext(ArrayList<CommunityMultBean> data) {
                        if (null != data && isViewActive()) {
                            getView().showItems(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors and the null-data case above both end paging here.
                        e.printStackTrace();
                        if (isViewActive()) {
                            getView().showEnd();
                        }
                    }
                });
    }

    private void loadCommunity(int type) {
        RequestBean<CommunityListParams> params = new RequestBean<>();
        CommunityListParams param = new CommunityListParams();
        // The screen type goes to the server in the payload and also decides below which row type
        // supply/demand entries get.
        param.type = type;

        params.setPageSize(15);
        params.setPage(page++);
        params.setObject(param);
        apiService.listActivityAndDemandAndService(params)
                .compose(getRequestTransformer())
                // only the first page shows the loading indicator
                .compose(page <= 1 ? getLoadingTransformer() : new ObservableTransformer<BaseData<CommunityListBean>, BaseData<CommunityListBean>>() {
                    @Override
                    public ObservableSource<BaseData<CommunityListBean>> apply(Observable<BaseData<CommunityListBean>> upstream) {
                        return upstream;
                    }
                })
                .subscribe(new ResultObserver<BaseData<CommunityListBean>>() {
                    @Override
                    public void success(BaseData<CommunityListBean> baseData) {
                        // With no data, showEnd ends paging.
                        if (baseData != null && baseData.data != null) {
                            CommunityListBean listBean = baseData.data;
                            // Activities are added first, then supply/demand entries, so a mixed
                            // page keeps that order.
                            List<CActivityBean> activities = listBean.getActivities();
                            listBean.getCommunity();
                            List<SupplyAndDemandBean> demands = listBean.getSupplyOrDemand();

                            ArrayList<CommunityMultBean> items = new ArrayList<>();
                            //活动
                            if (activities != null) {
                                for (CActivityBean info : activities) {
                                    CommunityMultBean multBean = new CommunityMultBean(CommunityMultBean.ACTIVITY);
                                    multBean.setActivityBean(info);
                                    items.add(multBean);
                                }
                            }

                            //供需 or 服务
                            if (demands != null) {
                                for (SupplyAndDemandBean demand : demands) {
                                    // Type 1 makes DEMAND rows and type 2 makes SERVICE rows;
                                    // entries under any other type are dropped.
                                    if (type == 1) {
                                        CommunityMultBean multBean = new CommunityMultBean(CommunityMultBean.DEMAND);
                                        multBean.setSupplyAndDemandBean(demand);
                                        items.add(multBean);
                                    } else if (type == 2) {
                                        CommunityMultBean multBean = new CommunityMultBean(CommunityMultBean.SERVICE);
                                        multBean.setSupplyAndDemandBean(demand);
                                        items.add(multBean);
                                    }
                                }
                            }

                            // An empty page, with both lists null or empty, still goes to
                            // showItems, which then turns load-more off.
                            if (isViewActive())
                                getView().showItems(items);
                        } else if (isViewActive()) {
                            getView().showEnd();
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<CommunityListBean> user, String resultCode, String msg) {
                        if (isViewActive()) getView().showEnd();
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        if (isViewActive()) getView().showEnd();
                        return true;
                    }
                });
    }
}
