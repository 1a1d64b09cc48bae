/*
 * Loads paged message lists from EntryApi. A pull-down refresh first shows the cached copy stored
 * under the typeId/sendType/condition key, then fetches from the network, and the list is shown
 * again only if the response differs from that cache. Loading more reads the view's last news id
 * and advances the page counter, which is stepped back if the request fails. Marking read and
 * deleting each send one request and lower the badge by one on success. setMeetId stores a meeting
 * id and logs in with the saved user data; only a successful login stores the token and goes on to
 * query the meeting details for the view.
 */
package com.dalvevex.entry.mvp.msgtype;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.entry.api.EntryApi;
import com.dalvevex.entry.bean.LoginParam;
import com.dalvevex.entry.bean.MeetRecordDetailBean;
import com.dalvevex.entry.bean.msg.MsgDelParams;
import com.dalvevex.entry.bean.msg.MsgParams;
import com.dalvevex.entry.bean.msg.MsgReadParams;
import com.dalvevex.entry.bean.msg.MsgTypeBean;
import com.dalvevex.entry.util.BadgeManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class MsgTypePresenterImpl extends BasePresenter<MsgTypeContract.MsgTypeView> implements MsgTypeContract.MsgTypePresenter {
    /**
     * Zero-based page index: reset to 0 on pull-down, increased by 1 for each load-more, and
     * decreased by 1 when that load-more fails, so the next attempt asks for the same page.
     */
    private int page;
    private EntryApi apiService = ServiceLocator.getInstance().getBean(EntryApi.class);
    /**
     * Set by setMeetId and read by loadMeetDetail, which runs only after a login returns code 200.
     */
    private String meetId;

    public MsgTypePresenterImpl(MsgTypeContract.MsgTypeView view) {
        super(view);
    }

    @Override
    public void loadMessages(int condition, int typeId, int sendType, boolean isPullDow) {
        fetchMessages(condition, typeId, sendType, isPullDow);
    }

    @Override
    public void deleteMessage(long newsId) {
        RequestBean<MsgDelParams> requestBean = new RequestBean<>();
        requestBean.setObject(new MsgDelParams(newsId));
        apiService.deleteNotice(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData data) {
                        // Lowers the badge by one for every successful deletion, whatever the
                        // message's read state was.
                        BadgeManager.getInstance().decreaseBadge(getContext(), 1);
                    }
                });
    }

    @Override
    public void markRead(long newsId, int isRead) {
        RequestBean<MsgReadParams> requestBean = new RequestBean<>();
        requestBean.setObject(new MsgReadParams(newsId, isRead));
        apiService.markOneNoticeRead(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData data) {
                        // Lowers the badge by one on success for both isRead values, including
                        // when a message is marked unread.
                        BadgeManager.getInstance().decreaseBadge(getContext(), 1);
                    }
                });
    }

    @Override
    public int getTag() {
        // Returns 0 when the view is inactive, and the adapter treats 0 as the case that removes a
        // row once it is marked read.
        if (isViewActive()) {
            return getView().getMsgType();
        }
        return 0;
    }

    /**
     * Builds the login parameters from the saved company id, user id and phone, so the meeting
     * query below always runs as the current user.
     */
    @Override
    public void setMeetId(String meetId) {
        this.meetId = meetId;
        LoginParam loginParam = new LoginParam();
        loginParam.setCompanyId(UserPrefs.getCompanyId());
        loginParam.setUserId(UserPrefs.getUserId());
        loginParam.setMobile(UserPrefs.getUserPhone());
        /**
         * 组装登录信息
         */
        login(loginParam);
    }

    @Override
    public void login(final LoginParam loginParam) {
        apiService.login(loginParam)
                .compose(getRequestTransformer())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    /**
                     * 登录成功后保存token并查询会议详情
                     * @param baseData 数据
                     */
                    private void handleLogin(BaseMeetData baseData) {
                        // Only code 200 stores the token and moves on to the meeting query; any
                        // other code, and any error (whose handler is empty), stops the chain with
                        // no message.
                        if (baseData.code == 200) {
                            String token = baseData.token;
                            UserPrefs.setMtToken(token);
                            String uuid = baseData.userUuid;
                            Log.e("uuid:-------", uuid);
                            loadMeetDetail();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleLogin((BaseMeetData) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Queries using the meetId stored by setMeetId. On code 200 the details go to the view; any
     * other code shows the server's msg in a toast.
     */
    private void loadMeetDetail() {
        apiService.queryMeetingRecord(meetId)
                .compose(getRequestTransformer())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleMeetDetail((BaseMeetData<MeetRecordDetailBean>) o);
                    }

                    /**
                     * 处理查询会议详情结果
                     * @param baseData
                     */
                    private void handleMeetDetail(BaseMeetData<MeetRecordDetailBean> baseData) {
                        if (baseData.code == 200) {
                            final MeetRecordDetailBean data = baseData.data;
                            MsgTypePresenterImpl.this.getView().showMeetDetail(data);
                        } else {
                            ToastUtils.showErrorToast(baseData.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void fetchMessages(final int condition, final int typeId, final int sendType, final boolean isPullDown) {
        if (isPullDown) {
            // The key joins the prefix with typeId, sendType and condition as decimal text; for
            // example typeId 3, sendType 1 and condition 0 give the prefix followed by "310".
            // sendRequest stores under the same key.
            Observable.just(AppConfig2.getInstance().cacheKeyPrefix + typeId + sendType + condition)
                    .compose(getRequestTransformer())
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) throws Exception {
                            return readCache((String) o);
                        }

                        private BaseData<MsgTypeBean> readCache(String s) {
                            BaseData<MsgTypeBean> data = (BaseData<MsgTypeBean>) CacheManager.getInstance().getObject(s);
                            // A missing cache entry becomes an empty BaseData with null data, so
                            // dispatchResult reports a load failure to the view, and the network
                            // request still runs afterwards.
                            return data == null ? new BaseData<MsgTypeBean>() : data;
                        }
                    })
                    .subscribe(new SimpleObserver<BaseData<MsgTypeBean>>() {
                        @Override
                        public void onError(Throwable e) {
                            // If reading the cache fails, the network request still runs, with an
                            // empty cache to compare against.
                            e.printStackTrace();
                            sendRequest(new BaseData<MsgTypeBean>(), condition, typeId, sendType, isPullDown);
                        }

                        @Override
                        public void onNext(BaseData<MsgTypeBean> data) {
                            dispatchResult(data, isPullDown, true);
                            // The cached result is passed on, so the network response can be
                            // compared with what is already shown.
                            sendRequest(data, condition, typeId, sendType, isPullDown);
                        }
                    });
        } else {
            // Load-more never reads or writes the cache, so cache is null on this path.
            sendRequest(null, condition, typeId, sendType, isPullDown);
        }
    }

    private void sendRequest(@NonNull final BaseData<MsgTypeBean> cache,
                             final int condition,
                             final int typeId,
                             final int sendType,
                             final boolean isPullDown) {
        RequestBean<MsgParams> requestBean = new RequestBean<>();
        MsgParams msgParams = new MsgParams(typeId, sendType);
        msgParams.setCondition(condition);
        CommonParams params = requestBean.getCommonParam();
        // A pull-down starts from lastEmsId 0 and page 0; load-more continues from the view's last
        // news id and the next page, with 10 entries per page.
        if (isPullDown) {
            msgParams.setLastEmsId(0);
            page = 0;
        } else {
            msgParams.setLastEmsId(getView().getNewsId());
            page = page + 1;
        }
        params.setPage(page);
        params.setPagesize(10);
        requestBean.setObject(msgParams);
        apiService.findListNotice(requestBean)
                .compose(getRequestTransformer())
                .map(new Function<BaseData<MsgTypeBean>, BaseData<MsgTypeBean>>() {
                    @Override
                    public BaseData<MsgTypeBean> apply(BaseData<MsgTypeBean> baseData) throws Exception {
                        // If the response serialises to the same JSON as the cache, its data is
                        // set to null, so dispatchResult does nothing and the cached list already
                        // shown stays. Otherwise the response overwrites the cache under the same
                        // key. Load-more results are never cached.
                        if (isPullDown) {
                            if (cache != null && cache.data != null) {
                                String cacheToString = GsonUtils.getGson().toJson(cache);
                                String thisToString = GsonUtils.getGson().toJson(baseData);
                                if (cacheToString != null && cacheToString.equals(thisToString)) {
                                    baseData.data = null;
                                    return baseData;
                                } else {
                                    CacheManager.getInstance().putObject(AppConfig2.getInstance()
                                            .cacheKeyPrefix + typeId + sendType + condition, baseData);
                                    return baseData;
                                }
                            } else {
                                CacheManager.getInstance().putObject(AppConfig2.getInstance()
                                        .cacheKeyPrefix + typeId + sendType + condition, baseData);
                                return baseData;
                            }
                        } else {
                            return baseData;
                        }
                    }
                })
                .subscribe(new ResultObserver<BaseData<MsgTypeBean>>() {
                    @Override
                    public void success(BaseData<MsgTypeBean> data) {
                        dispatchResult(data, isPullDown, false);
                    }

                    @Override
                    public boolean error(Throwable e) {
                        e.printStackTrace();
                        // Undoes the page increment made in sendRequest, so the next load-more
                        // asks for the same page again.
                        if (!isPullDown) page = page - 1;
                        if (isViewActive()) getView().onLoadFailed(isPullDown);
                        return true;
                    }

                    @Override
                    public boolean operationError(BaseData<MsgTypeBean> data, String title, String content) {
                        if (!isPullDown) page = page - 1;
                        if (isViewActive()) getView().onLoadFailed(isPullDown);
                        return true;
                    }

                    @Override
                    public boolean isShowExceptionDialog(String title, String content) {
                        return false;
                    }
                });
    }

    /**
     * Shows the list when data is present. Missing data from the cache reports a failure, while
     * missing data from the network, which means the response matched the cache, changes nothing.
     */
    private void dispatchResult(BaseData<MsgTypeBean> data, boolean isPullDown, boolean cache) {
        if (isViewActive() && (data != null && data.data != null)) {
            List<MsgTypeBean.ResultBean> result = data.data.getResult();
            getView().showMessages(result, isPullDown);
        } else if (isViewActive() && cache) {
            getView().onLoadFailed(isPullDown);
        }
    }

}
