/*
 * Loads the user's message list for the current company, first from a local cache and then from
 * the server, and hands each result to the MVP view. loadMessages reads the cached BaseData under
 * the key messageKey plus the company code, filters and sorts it, shows it, and then passes it to
 * refreshFromServer as the baseline. refreshFromServer fetches fresh data, caches it under the
 * same key, and turns an unchanged response into one with null data so the view is not redrawn.
 * The other requests, mark-as-read and pin-to-top, each report back through the view only while it
 * is still active.
 */
package com.dalvevex.entry.mvp.message;

import android.support.annotation.NonNull;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.PublicParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.entry.api.EntryApi;
import com.dalvevex.entry.bean.msg.Message;
import com.dalvevex.entry.bean.msg.MsgParams;
import com.dalvevex.entry.bean.msg.MsgTopBean;
import com.dalvevex.entry.bean.msg.MsgTopParams;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagePresenterImpl extends BasePresenter<MessageContract.MessageView> implements MessageContract.MessagePresenter {

    /**
     * Resolved once in the constructor; every request in this presenter goes through it.
     */
    private EntryApi messageApi;

    public MessagePresenterImpl(MessageContract.MessageView view) {
        super(view);
        messageApi = ServiceLocator.getInstance().getBean(EntryApi.class);
    }

    @Override
    public void loadMessages() {
        // The cache key is built on the request thread's input, so a company change between calls
        // reads a different cache entry.
        Observable.just(AppConfig2.getInstance().messageKey + UserPrefs.getCompanyCode())
                .compose(getRequestTransformer())
                .map(new Function<String, BaseData<Message>>() {
                    @Override
                    public BaseData<Message> apply(@NonNull String s) throws Exception {
                        // A missing entry yields null, which the filter and sort tolerate and
                        // which is swapped for an empty BaseData below.
                        BaseData<Message> baseData = (BaseData<Message>) CacheManager.getInstance().getObject(s);
                        filterExcludedTypes(baseData);
                        baseData = sortResults(baseData);
                        // RxJava 2 map may not emit null, so an empty BaseData stands in when
                        // nothing was cached.
                        return baseData == null ? new BaseData<>() : baseData;
                    }
                })
                .subscribe(new SimpleObserver<BaseData<Message>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A failed cache read still triggers a server refresh, with an empty
                        // BaseData as the baseline to compare against.
                        refreshFromServer(new BaseData<>());
                    }

                    @Override
                    public void onNext(@NonNull BaseData<Message> baseData) {
                        // The cached list is drawn before the network call starts, so the user
                        // sees stale data at once and the server result replaces it only if it
                        // differs.
                        showResult(baseData, true);
                        refreshFromServer(baseData);
                    }
                });
    }

    /**
     * Sorts the result list in place by the natural ordering of ResultBean and writes the same
     * list back; null data or an empty list is returned untouched.
     */
    private BaseData<Message> sortResults(BaseData<Message> messageBaseData) {
        if (messageBaseData == null || messageBaseData.data == null) {
            return messageBaseData;
        }

        List<Message.ResultBean> result = messageBaseData.data.getResult();
        if (result == null || result.size() == 0) {
            return messageBaseData;
        }

        Collections.sort(result);
        messageBaseData.data.setResult(result);

        return messageBaseData;
    }


    /**
     * isLocal decides what a null or dataless result means: from the cache it shows the empty
     * state, from the server it means "unchanged" and leaves the current display alone.
     */
    private void showResult(BaseData<Message> baseData, boolean isLocal) {
        if (isViewActive() && baseData != null && baseData.data != null) {
            int msgTotal = baseData.data.getMsgTotal();
            List<Message.ResultBean> result = baseData.data.getResult();
            // A present but empty list shows the empty state; otherwise msgTotal goes to the view
            // along with the list.
            if (result == null || result.size() == 0) {
                getView().showEmpty();
            } else {
                getView().showMessages(result, msgTotal);
            }
        } else {
            if (isViewActive() && isLocal) {
                getView().showEmpty();
            }
        }
    }

    /**
     * The caller's data is the baseline for the unchanged check; the server's list is sorted
     * before both are turned into JSON so that order differences alone do not count as a change.
     */
    private void refreshFromServer(@NonNull BaseData<Message> messageBaseData) {
        RequestBean<PublicParams> requestBean = new RequestBean<>();
        requestBean.setObject(new PublicParams(UserPrefs.getCompanyId(), UserPrefs.getUserId()));
        messageApi.findAllNewNotice(requestBean)
                .compose(getRequestTransformer())
                .map(new Function<BaseData<Message>, BaseData<Message>>() {
                    @Override
                    public BaseData<Message> apply(@NonNull BaseData<Message> baseData) {
                        // With no baseline data, the server response is filtered, cached and shown
                        // without any comparison.
                        if (messageBaseData == null || messageBaseData.data == null) {
                            LogUtils.logDebug("返回messageBaseData");
                            //缓存数据
                            filterExcludedTypes(baseData);
                            CacheManager.getInstance().putObject(AppConfig2.getInstance().messageKey + UserPrefs.getCompanyCode(), baseData);
                            return baseData;
                        }
                        String messageBaseDataJson = GsonUtils.getGson().toJson(messageBaseData);
                        baseData = sortResults(baseData);
                        String baseDataJson = GsonUtils.getGson().toJson(baseData);
                        // Example: cache and server both serialize to the same JSON, so data is
                        // set to null and showResult with isLocal false draws nothing, keeping the
                        // list already on screen.
                        if (messageBaseDataJson != null && messageBaseDataJson.equals(baseDataJson)) {
                            LogUtils.logDebug("返回null");
                            baseData.data = null;
                            return baseData;
                        }
                        //缓存数据
                        filterExcludedTypes(baseData);
                        CacheManager.getInstance().putObject(AppConfig2.getInstance().messageKey + UserPrefs.getCompanyCode(), baseData);
                        return baseData;
                    }
                })
                .subscribe(new ResultObserver<BaseData<Message>>() {
                    @Override
                    public void success(BaseData<Message> baseData) {
                        showResult(baseData, false);
                    }

                    @Override
                    public boolean isShowExceptionDialog(String title, String content) {
                        return false;
                    }

                    @Override
                    public boolean operationError(BaseData<Message> baseData, String title, String content) {
                        if (isViewActive()) {
                            getView().showEmpty();
                        }
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        e.printStackTrace();
                        if (isViewActive()) {
                            getView().showEmpty();
                        }
                        return true;
                    }
                });

    }

    /**
     * 当 LanguageUtils.isNotChinese 为真时，移除 typeId 为 3、4、21、24 的消息
     */
    private void filterExcludedTypes(BaseData<Message> messageBaseData) {
        if (!LanguageUtils.isNotChinese(getContext())) return;

        if (messageBaseData != null && messageBaseData.data != null && messageBaseData.data.getResult() != null) {
            List<Message.ResultBean> result = messageBaseData.data.getResult();
            // A new list is built instead of removing while iterating, which would throw
            // ConcurrentModificationException in the for-each loop.
            List<Message.ResultBean> transResult = new ArrayList<>();
            for (Message.ResultBean resultBean : result) {
                int typeId = resultBean.getTypeId();
                if (typeId != 3 && typeId != 4 && typeId != 21 && typeId != 24) {
                    transResult.add(resultBean);
                }
            }
            messageBaseData.data.setResult(transResult);
        }
    }


    @Override
    public void onUnReadClicked(int msgType, int pageNum, int unReadCount) {
        RequestBean<MsgParams> requestBean = new RequestBean<>();
        requestBean.setObject(new MsgParams(msgType, pageNum));
        // Marks every notice of msgType as read on the server; the view's badge changes only after
        // the server confirms.
        messageApi.markNoticeTypeRead(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                        if (isViewActive()) {
                            // The count comes from the caller, not from the response, so the view
                            // shows whatever unReadCount the click handler computed.
                            getView().setUnReadCount(unReadCount);
                        }
                    }

                    @Override
                    public boolean isShowExceptionDialog(String title, String content) {
                        return false;
                    }
                });
    }

    @Override
    public void setTop(int emsType, int isTop, Message.ResultBean item) {
        RequestBean<MsgTopParams> requestBean = new RequestBean<>();
        MsgTopParams params = new MsgTopParams();
        params.setCompanyId(UserPrefs.getCompanyId());
        params.setEmsType(emsType);
        params.setUserId(UserPrefs.getUserId());
        params.setIsTop(isTop);
        requestBean.setObject(params);
        // Sends the pin or unpin request for emsType, with the user and company ids taken from
        // UserPrefs.
        messageApi.uploadNoticeToTop(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<MsgTopBean>>() {
                    @Override
                    public void success(BaseData<MsgTopBean> result) {
                        if (isViewActive() && result != null && result.data != null) {
                            // The item is updated only when the type returned by the server
                            // matches it, and it is changed in place, so the adapter holding it
                            // sees the new isTop without a reload.
                            if (item.getTypeId() == result.data.getTypeId()) {
                                item.setIsTop(result.data.getIsTop());
                                getView().scrollListToTop();
                            }
                        }
                    }

                    @Override
                    public boolean isShowExceptionDialog(String title, String content) {
                        return false;
                    }
                });
    }

}
