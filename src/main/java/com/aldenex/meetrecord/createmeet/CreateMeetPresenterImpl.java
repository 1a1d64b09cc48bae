/*
 * Presenter for meeting creation, built on MeetRecordService from ServiceLocator. checkMeetingName
 * calls checkRoom and, on success, tells the view onReadyToCreate. createMeeting sends the
 * assembled parameters through saveMeeting; on success it passes the returned bean to
 * onMeetingCreated and saves its display id in UserPrefs. Both requests pass through the base
 * class's request and loading transformers and an MvpObserver bound to the view. Only success is
 * overridden here, so failures are handled by MvpObserver.
 */
package com.aldenex.meetrecord.createmeet;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.meeting.CreateMeetParam;
import com.dalvevex.app.common.bean.meeting.MeetCreateResultBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.createmeet.CreateMeetContract.CreateMeetPresenter;
import com.aldenex.meetrecord.createmeet.CreateMeetContract.CreateMeetView;

import java.util.HashMap;
import java.util.Map;

public class CreateMeetPresenterImpl extends BasePresenter<CreateMeetView> implements CreateMeetPresenter {
    /**
     * The service is looked up once, when the presenter is constructed.
     */
    private final MeetRecordService meetApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);

    public CreateMeetPresenterImpl(CreateMeetView view) {
        super(view);
    }

    @Override
    public void createMeeting(CreateMeetParam param) {
        meetApi.saveMeeting(param)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData<MeetCreateResultBean>>(getView()) {
                    @Override
                    public void success(BaseMeetData<MeetCreateResultBean> data) {
                        onCreatedSuccess(data);
                    }
                });
    }

    @Override
    public void checkMeetingName() {
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", "");
        meetApi.checkRoom(params)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData data) {
                        onCheckSucceed(data);
                    }
                });

    }

    /**
     * The response body is not read; reaching success is the only signal needed to proceed.
     */
    private void onCheckSucceed(BaseMeetData data) {
        getView().onReadyToCreate();
    }

    private void onCreatedSuccess(BaseMeetData<MeetCreateResultBean> rtnBean) {
        // The payload is read from rtnBean.data, which must be present, because getMeetingIdShow
        // is called on it below.
        MeetCreateResultBean meetResult = rtnBean.data;
        getView().onMeetingCreated(meetResult);
        // This is written after the view callback, which has already started MeetRecordActivity.
        UserPrefs.setMtShowId(meetResult.getMeetingIdShow());
    }

}
