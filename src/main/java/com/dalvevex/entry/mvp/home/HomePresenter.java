/*
 * Drives the home screen: each overridden method starts one network request through EntryApi,
 * reshapes the reply on the way and pushes the result to the view from getView(), often only after
 * isViewActive() confirms it is still attached. Several replies are also written locally: company
 * info and messages go into CacheManager, the locker list goes to disk as JSON with an expiry, and
 * the login returned by a company switch goes into DalvevexPrefs. The home list is built in two
 * stages whose order matters. showListResult puts function entries at the head of the list, and
 * loadActivityList later finds the function entry whose section id is 0 and replaces everything
 * after it with activity rows. Fields shared across calls include the dataChanged flag used by the
 * company sync and the toggle that alternates cache eviction for activity loads.
 */
package com.dalvevex.entry.mvp.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DeviceInfo;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.entry.R;
import com.dalvevex.entry.api.EntryApi;
import com.dalvevex.entry.api.EntryCacheApi;
import com.dalvevex.entry.bean.ActivityListBean;
import com.dalvevex.entry.bean.BannerJson;
import com.dalvevex.entry.bean.BannerParam;
import com.dalvevex.entry.bean.CommunityLikeParams;
import com.dalvevex.entry.bean.CompanyBean;
import com.dalvevex.entry.bean.FunctionSection;
import com.dalvevex.entry.bean.HomeMultiEntity;
import com.dalvevex.entry.bean.LastNoticeBean;
import com.dalvevex.entry.bean.LastNoticeParams;
import com.dalvevex.bluetooth.bean.locker.LockerListBean;
import com.dalvevex.entry.bean.LoginBean;
import com.dalvevex.entry.bean.MiddleParams;
import com.dalvevex.entry.bean.PendingBean;
import com.dalvevex.entry.bean.UpdateDeviceInfoParams;
import com.dalvevex.entry.bean.msg.Message;
import com.dalvevex.entry.mvp.func.FunctionListHelper;
import com.dalvevex.entry.util.BadgeManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public method is a separate entry point, and none waits for another. Replies can therefore
 * arrive in any order, and each callback reaches the view on its own.
 */
public class HomePresenter extends BasePresenter<HomeContract.Presenter> implements HomeContract.View2 {
    /**
     * Looked up once when the presenter is built and used by every request here except
     * setRefreshing, which looks up its own instance.
     */
    private EntryApi apiService = ServiceLocator.getInstance().getBean(EntryApi.class);
    /**
     * Set by the company sync when the fresh server response serializes differently from the
     * cached one. It starts true, so a sync with nothing cached to compare against shows the
     * server result.
     */
    boolean dataChanged = true;
    /**
     * Read before activity rows are built; when it is false, the activity mapper builds no rows.
     */
    boolean activityEnabled = true;
    // toggled on every activity load and passed as the cache eviction flag
    private boolean activityToggle = false;

    public HomePresenter(HomeContract.Presenter rootView) {
        super(rootView);
    }

    /**
     * Requests up to 100 banner pictures, sending the cached location when one is known, and hands
     * the returned list to showBanners.
     */
    @Override
    public void showProgress() {
        RequestBean<BannerParam> requestBean = new RequestBean<>();
        requestBean.setPageSize(100);
        Serializable longitude = CacheManager.getInstance().getObject(AppConfig2.getInstance().longitudeKey);
        Serializable latitude = CacheManager.getInstance().getObject(AppConfig2.getInstance().latitudeKey);

        String longitudeString = null;
        String latitudeString = null;
        // Both cached values must exist; if either is missing, both strings stay null and the
        // query goes out with no location. The cached objects are cast to Double, so any other
        // stored type throws ClassCastException here.
        if (longitude != null && latitude != null) {
            longitudeString = "" + ((Double) latitude).doubleValue();
            latitudeString = "" + ((Double) longitude).doubleValue();
        }
        requestBean.setObject(new BannerParam(longitudeString, latitudeString));
        Observable<BaseData<BannerJson>> baseDataObservable = apiService.findBannerPics(requestBean);
        baseDataObservable.compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<BannerJson>>(getView()) {
                    @Override
                    public void success(BaseData<BannerJson> response) {
                        List<BannerJson.ResultBean> banners = response.data.getResult();
                        HomePresenter.this.getView().showBanners(banners);
                    }
                });
    }

    /**
     * Loads company info cache-first. The cached response is shown at once, then syncCompanyInfo
     * fetches a fresh one and compares the two. Every path, a failed cache read included, ends in
     * syncCompanyInfo, so a network refresh always follows. With no usable cache, an empty
     * BaseData is passed as the comparison base.
     */
    @Override
    public void onRefreshComplete() {
        Observable.just(AppConfig2.getInstance().companyInfoKey)
                .compose(getRequestTransformer())
                .map(new Function<String, BaseData<CompanyBean>>() {
                    @Override
                    public BaseData<CompanyBean> apply(@NonNull String s) throws Exception {
                        // The unchecked cast only checks that the stored value is a BaseData; any
                        // other stored type throws and goes to onError, which still starts the
                        // sync. A null entry becomes an empty BaseData, because RxJava 2 does not
                        // allow null items.
                        BaseData<CompanyBean> companyData = (BaseData<CompanyBean>) CacheManager.getInstance().getObject(s);
                        return companyData == null ? new BaseData<>() : companyData;
                    }
                })
                .subscribe(new SimpleObserver<BaseData<CompanyBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        syncCompanyInfo(new BaseData<CompanyBean>());
                    }

                    @Override
                    public void onNext(BaseData<CompanyBean> companyBeanBaseData) {
                        // Only a cached response with status "0000" is shown. Anything else is
                        // handled as if nothing were cached, so the sync compares against an empty
                        // object.
                        if (companyBeanBaseData == null || !"0000".equals(companyBeanBaseData.status)) {
                            syncCompanyInfo(new BaseData<CompanyBean>());
                            return;
                        }
                        // A cached success with null data shows nothing but is still passed on.
                        // Because its data is null, the sync then leaves dataChanged as it was.
                        if (companyBeanBaseData.data != null) {
                            HomePresenter.this.getView().showCompany(companyBeanBaseData.data);
                        }
                        syncCompanyInfo(companyBeanBaseData);
                    }
                });
    }

    /**
     * Fetches company info as the user and company stored in DalvevexPrefs, replaces the cache
     * with the reply and repaints only when the reply differs from cachedData.
     */
    private void syncCompanyInfo(@NonNull final BaseData<CompanyBean> cachedData) {
        RequestBean<Integer> requestBean = new RequestBean<>();
        // The int user id is widened to long for the originator field, while the same value is
        // boxed as the Integer request object.
        requestBean.getCommonParam().setOriginatorId((long) DalvevexPrefs.getUserId());
        requestBean.getCommonParam().setOrgId(DalvevexPrefs.getCompanyId());
        requestBean.setObject(DalvevexPrefs.getUserId());
        apiService.queryUnreadMsg(requestBean)
                .compose(getRequestTransformer())
                .map(new Function<BaseData<CompanyBean>, BaseData<CompanyBean>>() {
                    @Override
                    public BaseData<CompanyBean> apply(@NonNull BaseData<CompanyBean> item) throws Exception {
                        // Compares the Gson JSON of the whole fresh response with that of the
                        // cached one, so a change in status or message counts too, not only a
                        // change in company data. When the cached object has no data, the flag
                        // keeps its previous value.
                        if (cachedData != null && cachedData.data != null && item != null) {
                            String newCompanyStr = GsonUtils.getGson().toJson(item);
                            String oldCompanyStr = GsonUtils.getGson().toJson(cachedData);
                            dataChanged = !TextUtils.equals(newCompanyStr, oldCompanyStr);
                        }
                        // The reply is cached in map, before the subscriber runs and whatever its
                        // status, so the next onRefreshComplete reads this copy.
                        if (item != null)
                            CacheManager.getInstance().putObject(AppConfig2.getInstance().companyInfoKey, item);
                        return item;
                    }
                })
                .subscribe(new ResultObserver<BaseData<CompanyBean>>(getView()) {
                    @Override
                    public void success(BaseData<CompanyBean> response) {
                        // Example: cached and fresh JSON are identical, so dataChanged is false.
                        // The copy already shown from the cache stays on screen without a second
                        // showCompany.
                        if (dataChanged) {
                            HomePresenter.this.getView().showCompany(response.data);
                        }
                    }
                });
    }

    /**
     * Switches the signed-in company to data.companyId. It opens a loading dialog, calls
     * changeCompany, writes the returned login into DalvevexPrefs, then turns the same dialog into
     * a success or failure message.
     */
    @Override
    public void showCompanyInfo(CompanyBean.AllCompanyInfoBean data) {
        DialogUtils.showSweetDialog(getContext(), 5, getContext().getString(R.string.loading));

        RequestBean<Object> requestBean = new RequestBean<>();
        CommonParams commonParam = requestBean.getCommonParam();
        commonParam.setOriginatorId((long) DalvevexPrefs.getUserId());
        // orgId is the target company, not the one stored in DalvevexPrefs.
        commonParam.setOrgId(data.companyId);
        requestBean.setObject(null);
        apiService.changeCompany(requestBean)
                .compose(getRequestTransformer())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object loginBeanBaseData) throws Exception {
                        saveLoginInfo((BaseData<LoginBean>) loginBeanBaseData);
                    }

                    public void saveLoginInfo(BaseData<LoginBean> beanBaseData) {
                        // Only the wrapper is null-checked. A null data, company user info or
                        // nested bean throws inside doOnNext, and RxJava routes that exception to
                        // the observer's onError, so the error dialog is shown.
                        if (beanBaseData == null) {
                            return;
                        }
                        LoginBean.CompanyUserInfoBean.UserInfoOutBean userInfoOut = beanBaseData.data.getCompanyUserInfo().getUserInfoOut();
                        LoginBean.CompanyUserInfoBean.CompanyInfoOutBean companyInfoOut = beanBaseData.data.getCompanyUserInfo().getCompanyInfoOut();
                        String companyStatus = beanBaseData.data.getCompanyUserInfo().getStatus();

                        DalvevexPrefs.setCompanyCode(companyInfoOut.getCompanyCodeId());
                        DalvevexPrefs.setUserId(userInfoOut.getUserId());
                        DalvevexPrefs.setUserPhone(userInfoOut.getUserPhone());
                        DalvevexPrefs.setUserName(userInfoOut.getUserName());
                        DalvevexPrefs.setUserPhoto(userInfoOut.getPhotoUrl());

                        DalvevexPrefs.setCompanyCode(companyInfoOut.getCompanyCodeId());
                        DalvevexPrefs.setStatus(companyStatus);
                        DalvevexPrefs.setUserLevel(userInfoOut.getUserLevel());
                        DalvevexPrefs.setCompanyId(companyInfoOut.getCompanyId());
                        // The token and company id from the reply replace the stored ones. Later
                        // calls here that read DalvevexPrefs, such as syncCompanyInfo and
                        // hideRefresh, then act as the new company.
                        DalvevexPrefs.setToken(beanBaseData.data.getToken());
                        DalvevexPrefs.setCompanyName(companyInfoOut.getCompanyName());
                        DalvevexPrefs.setUserName(userInfoOut.getUserName());
                        DalvevexPrefs.setCompanyBusiness(companyInfoOut.getCompanyBusiness());
                        DalvevexPrefs.setCompanyEmail(companyInfoOut.getCompanyEmail());
                        DalvevexPrefs.setCompanyDesc(companyInfoOut.getCompanyDesc());
                        DalvevexPrefs.setCompanyPhotoUrl(companyInfoOut.getPhotoUrl());
                    }
                })
                .subscribe(new ResultObserver<BaseData<LoginBean>>() {
                    @Override
                    public void success(BaseData<LoginBean> loginBeanBaseData) {
                        // Updates the dialog opened at the start rather than opening a new one;
                        // hideLoading runs only if the view is still attached.
                        DialogUtils.updateSweetDialog(2, HomePresenter.this.getContext().getString(R.string.change_success))
                                .showCancelButton(false)
                                .setConfirmText(HomePresenter.this.getContext().getString(R.string.ok));
                        if (HomePresenter.this.isViewActive()) {
                            HomePresenter.this.getView().hideLoading();
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<LoginBean> response, String code, String message) {
                        // A server-side rejection shows the server's message in the same dialog.
                        // The transport error override below shows a fixed string resource
                        // instead.
                        DialogUtils.updateSweetDialog(1, HomePresenter.this.getContext().getString(R.string.change_error))
                                .setContentText(message).showCancelButton(false).setConfirmText(HomePresenter.this.getContext().getString(R.string.ok));
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        DialogUtils.updateSweetDialog(1, HomePresenter.this.getContext().getString(R.string.change_error))
                                .setContentText(HomePresenter.this.getContext().getString(R.string.e_info77)).showCancelButton(false).setConfirmText(HomePresenter.this.getContext().getString(R.string.ok));
                        return true;
                    }
                });
    }

    /**
     * Rebuilds the function block at the head of data and sends the whole list to showHomeList. On
     * an activity refresh, the old function block is removed first, so entries are replaced rather
     * than duplicated.
     */
    @Override
    public void showListResult(List<HomeMultiEntity> data, boolean isActivityRefresh) {
        List<HomeMultiEntity> funcList = new ArrayList<>();
        List<FunctionSection> sections = FunctionListHelper.getFavoriteFunctions();
        // The entry from createMoreFunction is added after the favorites, so it always comes last
        // among the function entries.
        sections.add(FunctionListHelper.createMoreFunction());
        for (FunctionSection section : sections) {
            HomeMultiEntity entity = new HomeMultiEntity(4, 1);
            entity.setFunctionSection(section);
            funcList.add(entity);
        }
        int start = -1;
        // Has no break, so start ends at the last type-4 item, which is the end of the function
        // block that an earlier call put at the head.
        if (isActivityRefresh && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                HomeMultiEntity entity = data.get(i);
                if (entity != null && entity.getItemType() == 4) {
                    start = i;
                }
            }
        }
        // Example: data is [F0, F1, F2, A, B] and start is 2. The loop removes index 0 three
        // times, leaving [A, B], and the new function entries are then prepended. Without an
        // activity refresh, start stays -1, nothing is removed, and the new entries go in front of
        // the existing ones.
        if (start != -1 && start < data.size()) {
            for (int i = start; i >= 0; i--) {
                data.remove(0);
            }
        }
        data.addAll(0, funcList);
        if (isViewActive()) getView().showHomeList(data);
    }

    /**
     * Hands the list to loadActivityList with no previous activity data.
     */
    @Override
    public void showHomeEntries(List<HomeMultiEntity> items) {
        loadActivityList(items, null);
    }

    /**
     * Fetches home activity info through EntryCacheApi, wrapping the plain getAppHomeInfo call,
     * builds typed rows from it and splices them into homeList after its anchor function entry.
     * The list is changed in place, and that same instance is sent to appendHomeList.
     */
    private void loadActivityList(final List<HomeMultiEntity> homeList, final BaseData<ActivityListBean> activityData) {
        RequestBean<Object> requestBean = new RequestBean<>();
        requestBean.setPageSize(10);
        requestBean.setObject(new Object());
        // In rx_cache2, EvictDynamicKey(true) drops the cached entry and goes to the network,
        // while false lets a cached entry be served. The flag flips in map on each reply, so loads
        // alternate between false, true and false again. A load that fails before map does not
        // flip it.
        ServiceLocator.getInstance().getService(EntryCacheApi.class)
                .getActivitys(apiService.getAppHomeInfo(requestBean), new io.rx_cache2.EvictDynamicKey(activityToggle))
                .compose(getRequestTransformer())
                .map(new Function<ActivityListBean, List<HomeMultiEntity>>() {
                    @Override
                    public List<HomeMultiEntity> apply(@NonNull final ActivityListBean activityResponse) throws Exception {
                        activityToggle = !activityToggle;
                        if (activityEnabled && activityResponse.data != null) {
                            final ActivityListBean data = activityResponse.data;

                            List<HomeMultiEntity> activityList = new ArrayList<>();
                            // The pending header and process rows are added only when
                            // LanguageUtils.isNotChinese returns false, and the header text is a
                            // literal rather than a string resource.
                            if (!LanguageUtils.isNotChinese(getContext())) {
                                HomeMultiEntity pending = new HomeMultiEntity(9, 4);
                                pending.setTitle("\u5f85\u529e");
                                activityList.add(pending);

                                ActivityListBean.AuditInfoBean auditInfoData = data.getAuditInfo();
                                ActivityListBean.BriefInfoBean briefInfoData = data.getBriefInfo();
                                HomeMultiEntity process = new HomeMultiEntity(8, 4);
                                // A PendingBean is created even when both audit info and brief
                                // info are null, so the process row is always present in this
                                // branch.
                                PendingBean pendingBean = new PendingBean();
                                if (auditInfoData != null) {
                                    pendingBean.setAuditInfoBean(auditInfoData);
                                }
                                if (briefInfoData != null) {
                                    pendingBean.setBriefInfoBean(briefInfoData);
                                }
                                process.setPendingBean(pendingBean);
                                activityList.add(process);
                            }


                            // The community, service and demand groups each add a type-5 title row
                            // followed by one row per element. A group is skipped entirely when
                            // its list is null or empty.
                            ActivityListBean.ActivityInfoBean actInfo = data.getActivityInfo();
                            if (actInfo != null) {
                                List<ActivityListBean.ActivityInfoBean.CommunityListBean> communityList = actInfo.getCommunityList();
                                if (communityList != null && communityList.size() != 0) {
                                    HomeMultiEntity title = new HomeMultiEntity(5, 4);
                                    title.setTitle(getContext().getString(R.string.community_activity));
                                    activityList.add(title);
                                    for (ActivityListBean.ActivityInfoBean.CommunityListBean communityListBean : communityList) {
                                        HomeMultiEntity activity = new HomeMultiEntity(2, 4);
                                        activity.setActivityBean(communityListBean);
                                        activityList.add(activity);
                                    }
                                }
                            }
                            List<ActivityListBean.ServiceInfoBean> serviceList = data.getServiceInfo();
                            if (serviceList != null && serviceList.size() != 0) {
                                HomeMultiEntity title = new HomeMultiEntity(5, 4);
                                title.setTitle(getContext().getString(R.string.company_service));
                                activityList.add(title);
                                for (ActivityListBean.ServiceInfoBean serviceInfoBean : serviceList) {
                                    HomeMultiEntity activity = new HomeMultiEntity(6, 4);
                                    activity.setServiceInfoBean(serviceInfoBean);
                                    activityList.add(activity);
                                }
                            }


                            List<ActivityListBean.DemandInfoBean> demandList = data.getDemandInfo();
                            if (demandList != null && demandList.size() != 0) {
                                HomeMultiEntity title = new HomeMultiEntity(5, 4);
                                title.setTitle(getContext().getString(R.string.demand_ground));
                                activityList.add(title);
                                for (ActivityListBean.DemandInfoBean demandInfoBean : demandList) {
                                    HomeMultiEntity activity = new HomeMultiEntity(7, 4);
                                    activity.setDemandInfoBean(demandInfoBean);
                                    activityList.add(activity);
                                }
                            }
                            // The anchor is the first type-4 entry whose section's t.id is 0; the
                            // search depends on the function entries placed by showListResult.
                            int pos = -1;
                            for (int i = 0; i < homeList.size(); i++) {
                                HomeMultiEntity entity = homeList.get(i);
                                if (entity.getItemType() == 4 && entity.getFunctionSection() != null && entity.getFunctionSection().t != null && entity.getFunctionSection().t.id == 0) {
                                    pos = i;
                                    break;
                                }
                            }
                            // Example: the anchor is at index 2 in a list of 7, so the list is
                            // trimmed to 3 items and the activity rows are inserted from index 3.
                            // If no anchor is found, pos is -1, nothing is trimmed, and addAll(0,
                            // ...) puts the activity rows at the head.
                            trimListAfter(pos, homeList);
                            homeList.addAll(pos + 1, activityList);
                            return homeList;
                        }
                        return null;
                    }
                })
                .subscribe(new ResultObserver<List<HomeMultiEntity>>() {
                    // Both failure overrides only return true; they do nothing else here, and
                    // appendHomeList is not called.
                    @Override
                    public boolean operationError(List<HomeMultiEntity> response, String code, String message) {
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        return true;
                    }

                    @Override
                    public void success(List<HomeMultiEntity> result) {
                        renderActivities(result);
                    }

                    public void renderActivities(List<HomeMultiEntity> result) {
                        if (HomePresenter.this.isViewActive()) HomePresenter.this.getView().appendHomeList(result);
                    }
                });
    }

    /**
     * Removes the last element and recurses until the list holds exactly pos + 1 items. Example:
     * pos 2 with size 6 takes three removals and three recursive calls, ending at size 3. A pos of
     * -1, or a list already short enough, changes nothing.
     */
    private void trimListAfter(int pos, List<HomeMultiEntity> list) {
        if (pos != -1 && list.size() > pos + 1) {
            list.remove(list.size() - 1);
            trimListAfter(pos, list);
        }
    }

    /**
     * Sends a like or unlike (isLike) for a community activity id with type fixed at 2, and
     * ignores the reply. It uses RxTransformers2.singleIoToMainTransformer directly instead of
     * getRequestTransformer.
     */
    @Override
    public void updateProgress(int isLike, int activityId) {
        RequestBean<CommunityLikeParams> requestBean = new RequestBean<>();
        CommunityLikeParams communityLikeParams = new CommunityLikeParams();
        communityLikeParams.type = 2;
        communityLikeParams.isLike = isLike;
        communityLikeParams.secActivityId = activityId;
        requestBean.setObject(communityLikeParams);
        apiService.likeCommunity(requestBean).compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                    }
                });
    }

    /**
     * Loads the newest notice for the stored user and company. A found notice goes to showHomeItem
     * as a type-3 entry. Missing data, a missing result or a server rejection each call
     * showHomeItem(null), so the view gets an answer on those paths.
     */
    @Override
    public void hideRefresh() {
        RequestBean<LastNoticeParams> requestBean = new RequestBean<>();
        LastNoticeParams lastNoticeParams = new LastNoticeParams();
        lastNoticeParams.userId = DalvevexPrefs.getUserId();
        lastNoticeParams.companyId = DalvevexPrefs.getCompanyId();
        requestBean.setObject(lastNoticeParams);
        apiService.findOneNewNotice(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<LastNoticeBean>>(getView()) {
                    @Override
                    public void success(BaseData<LastNoticeBean> response) {
                        if (response.data != null) {
                            LastNoticeBean.ResultBean result = response.data.getResult();
                            if (result != null) {
                                HomeMultiEntity homeMultiEntity = new HomeMultiEntity(3, 1);
                                homeMultiEntity.setLastNoticeBean(result);
                                HomePresenter.this.getView().showHomeItem(homeMultiEntity);
                                return;
                            }
                        }
                        HomePresenter.this.getView().showHomeItem(null);
                    }

                    @Override
                    public boolean operationError(BaseData<LastNoticeBean> response, String code, String message) {
                        HomePresenter.this.getView().showHomeItem(null);
                        return true;
                    }
                });
    }

    /**
     * Fetches all new notices for the given message and the stored user. The reply is cached under
     * messageKey plus the current company code, so each company keeps its own copy. The launcher
     * badge and unread count are then updated. The cache write happens in map, before and
     * regardless of the view check in success.
     */
    @Override
    public void showMessage(String message) {
        RequestBean<PublicParams> requestBean = new RequestBean<>();
        requestBean.setObject(new PublicParams(message, DalvevexPrefs.getUserId()));
        apiService.findAllNewNotice(requestBean)
                .compose(getRequestTransformer())
                .map(new Function<BaseData<Message>, BaseData<Message>>() {
                    @Override
                    public BaseData<Message> apply(@NonNull BaseData<Message> messageBaseData) throws Exception {
                        if (messageBaseData != null) {
                            CacheManager.getInstance().putObject(AppConfig2.getInstance().messageKey + DalvevexPrefs.getCompanyCode(), messageBaseData);
                        }
                        return messageBaseData;
                    }
                })
                .subscribe(new ResultObserver<BaseData<Message>>() {
                    @Override
                    public void success(BaseData<Message> messageData) {
                        if (messageData != null && messageData.data != null && HomePresenter.this.isViewActive()) {
                            int unReadCount = messageData.data.getMsgTotal();
                            BadgeManager.getInstance().setBadgeCount(HomePresenter.this.getContext(), unReadCount);
                            HomePresenter.this.getView().showUnreadCount(unReadCount);
                        }
                    }

                    @Override
                    public boolean isShowExceptionDialog(String code, String message) {
                        return false;
                    }
                });
    }

    /**
     * Registers this device for push using the stored push id and device details. The device id is
     * sent only when mIsFitPush is true; otherwise the imei field is left unset. The local
     * EntryApi lookup hides the field of the same name.
     */
    @Override
    public void setRefreshing(boolean mIsFitPush) {
        EntryApi apiService = ServiceLocator.getInstance().getBean(EntryApi.class);

        RequestBean<UpdateDeviceInfoParams> requestBean = new RequestBean<>();
        UpdateDeviceInfoParams updateDeviceInfoParams = new UpdateDeviceInfoParams();

        updateDeviceInfoParams.channelId = DalvevexPrefs.getJpushId();
        updateDeviceInfoParams.type = 2;
        if (mIsFitPush) {
            updateDeviceInfoParams.imei = DeviceInfo.getDeviceId(getContext());
        }
        updateDeviceInfoParams.deviceBrand = DeviceInfo.getBrand();
        updateDeviceInfoParams.systemModel = DeviceInfo.getModel();
        updateDeviceInfoParams.systemVersion = DeviceInfo.getReleaseVersion();
        updateDeviceInfoParams.appVersionNumber = "5.4.6";

        requestBean.setObject(updateDeviceInfoParams);
        apiService.saveNoticeToken(requestBean).compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                        LogUtils.logInfo(baseData.message);
                    }

                    @Override
                    public boolean isShowExceptionDialog(String code, String message) {
                        return false;
                    }
                });
    }

    /**
     * Fetches the user's lockers and caches the reply as JSON on disk. success is empty because
     * the caching already ran in doOnNext before it.
     */
    @NonNull
    @Override
    public void showEmptyView() {

        final RequestBean<Object> requestBean = new RequestBean<>();
        requestBean.setObject(null);
        apiService.findMyCabinet(requestBean)
                .compose(getRequestTransformer())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object beanBaseData) throws Exception {
                        cacheLockerList((BaseData<LockerListBean>) beanBaseData);
                    }

                    public void cacheLockerList(BaseData<LockerListBean> beanBaseData) {
                        // Nothing is cached when the wrapper, its data or its result list is null.
                        if (beanBaseData == null || beanBaseData.data == null || beanBaseData.data.getResults() == null || beanBaseData.data.getResults() == null) {
                            return;
                        }
                        String json = GsonUtils.getGson().toJson(beanBaseData);
                        // cached for one day (seconds)
                        CacheManager.getInstance().saveDiskObjectWithExpiry(AppConfig2.getInstance().lockerListKey, json, 86400);

                    }
                })
                .subscribe(new ResultObserver<BaseData<LockerListBean>>() {
                    @Override
                    public boolean isShowExceptionDialog(String code, String message) {
                        return false;
                    }

                    @Override
                    public void success(BaseData<LockerListBean> response) {

                    }
                });
    }

    /**
     * Looks up the linked middle user for partnerId and channel type and stores the returned id in
     * DalvevexPrefs.
     */
    @Override
    public void setPageState(final int partnerId, final int type) {
        MiddleParams middleParams = new MiddleParams();
        middleParams.setBusinessUserId(partnerId);
        middleParams.setChannelId(type);
        apiService.findLinkUserInfo(middleParams)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                        Log.d("basedata:", String.valueOf(baseData.data));
                        if (baseData.data != null) {
                            // data arrives untyped, so it is turned into text and parsed as a
                            // double. A numeric reply such as 123 or 123.0 becomes 123 and is then
                            // stored as an int.
                            double middleUserId = Double.parseDouble(String.valueOf(baseData.data));
                            if (middleUserId != 0) {
                                DalvevexPrefs.setMiddleUserId((int) middleUserId);
                            } else if (partnerId != DalvevexPrefs.getUserId() || type != 1) {
                                HomePresenter.this.setPageState(DalvevexPrefs.getUserId(), 1);
                            }
                        } else if (partnerId != DalvevexPrefs.getUserId() || type != 1) {
                            HomePresenter.this.setPageState(DalvevexPrefs.getUserId(), 1);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the stored middle user id is left unchanged.
                        super.onError(e);
                        e.printStackTrace();
                        Log.d("MiddleUserId:", DalvevexPrefs.getMiddleUserId() + "");
                    }
                });
    }
}
