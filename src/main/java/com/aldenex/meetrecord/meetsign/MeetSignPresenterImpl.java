/*
 * Presenter for the sign screen. tagUser sends the tag filter for a meeting and also reloads the
 * attendee list, so the view gets showPersons and showNewRecord from two independent requests
 * whose order is not fixed. loadVideoUrl fetches a meeting's video addresses and passes only the
 * first one to the view. Errors from the tag request show as toasts, while the other two requests
 * go through MvpObserver.
 */
package com.aldenex.meetrecord.meetsign;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.MeetNewRecordBean;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.VideoUrlBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetSignPresenterImpl extends BasePresenter<MeetSignContract.MeetSignView> implements MeetSignContract.MeetSignPresenter {

    private final MeetRecordService api;

    public MeetSignPresenterImpl(MeetSignContract.MeetSignView view) {
        super(view);
        api = ServiceLocator.getInstance().getBean(MeetRecordService.class);
    }

    @Override
    public void tagUser(String meetId, final String userId, Boolean isChecked) {
        Map<String,Object> args = new HashMap<>();
        args.put("meetingId",meetId);
        args.put("tagUserId",userId);
        // The checkbox state is sent as "showAllFlag".
        args.put("showAllFlag",isChecked);
        // The attendee request starts before the tag query and runs in parallel with it.
        loadPersons(meetId);
        api.queryTagList(args)
                .compose(getRequestTransformer())
                .subscribe(new Observer<BaseMeetData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseMeetData baseData) {
                        handleTagResult(baseData);
                    }

                    public void handleTagResult(BaseMeetData baseData) {
                        if (baseData.code == 200) {
                            // The untyped data is cast to MeetNewRecordBean, so a response with
                            // code 200 must carry that type or the cast throws.
                            MeetNewRecordBean resultData = (MeetNewRecordBean) baseData.data;
                            getView().showNewRecord(resultData);
                        }else{
                            // Any non-200 code shows the server message as an error toast instead
                            // of updating the view.
                            ToastUtils.showErrorToast(baseData.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures also appear only as a toast carrying the exception
                        // message.
                        ToastUtils.showErrorToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadPersons(String meetingId) {
        api.queryConfereeInfo(meetingId)
                .compose(getRequestTransformer())
                .subscribe(new MvpObserver<BaseMeetData<List<MeetPersonBean>>>(getView()) {
                    @Override
                    public void success(BaseMeetData<List<MeetPersonBean>> bean) {
                        handlePersons(bean);
                    }

                    public void handlePersons(BaseMeetData<List<MeetPersonBean>> resultData) {
                        List<MeetPersonBean> data = resultData.data;
                        // The list is passed through unchanged, including when it is null.
                        MeetSignPresenterImpl.this.getView().showPersons(data);
                    }
                });
    }

    @Override
    public void loadVideoUrl(String meetId) {
        api.queryVideoUrls(meetId)
                .compose(getRequestTransformer())
                .subscribe(new MvpObserver<BaseMeetData<List<VideoUrlBean>>>(getView()) {
                    @Override
                    public void success(BaseMeetData<List<VideoUrlBean>> bean) {
                        handleVideoUrls(bean);
                    }

                    public void handleVideoUrls(BaseMeetData<List<VideoUrlBean>> bean) {
                        // A null or empty list leaves the view untouched. Otherwise only index 0
                        // is shown, so with three urls the other two are dropped.
                        if (bean.data != null && bean.data.size() > 0) {
                            MeetSignPresenterImpl.this.getView().showVideoUrl(bean.data.get(0));
                        }
                    }
                });
    }
}
