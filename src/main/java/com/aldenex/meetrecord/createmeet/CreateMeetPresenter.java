/*
 * Sends each meeting action to MeetRecordService and reports success back to the view. Each of the
 * four action methods builds or forwards a request, applies the same request and loading
 * transformers, and subscribes an MvpObserver bound to the view. On success, the returned
 * BaseMeetData is ignored and exactly one view callback fires, named after the action. Only
 * success is overridden here, so this class makes no view call on failure; that case is left to
 * MvpObserver.
 */
package com.aldenex.meetrecord.createmeet;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;

import java.util.HashMap;
import java.util.Map;

public class CreateMeetPresenter extends BasePresenter<CreateMeetContract2.CreateMeetView> implements CreateMeetContract2.CreateMeetActions {

    /**
     * Looked up once when the presenter is constructed, and shared by all four requests.
     */
    private final MeetRecordService meetApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);

    public CreateMeetPresenter(CreateMeetContract2.CreateMeetView view) {
        super(view);
    }

    @Override
    public void endMeet(UpdateMeetParam updateMeetParam) {
        // Ending a meeting goes through updateConferee with the caller's full parameter, not
        // through updateMeeting.
        meetApi.updateConferee(updateMeetParam)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData data) {
                        handleResult(data);
                    }

                    // The response body is dropped; the view only learns that the request
                    // succeeded.
                    private void handleResult(BaseMeetData data) {
                        CreateMeetPresenter.this.getView().onMeetEnded();
                    }
                });
    }

    @Override
    public void startMeet(String id) {
        // Starting needs no caller-built parameter: only the meeting id and a start time are set
        // here.
        UpdateMeetParam updateMeetParam = new UpdateMeetParam();
        // The start time is the device clock in milliseconds since the epoch, not a server time.
        updateMeetParam.setMeetingStartTimestamp(System.currentTimeMillis());
        updateMeetParam.setMeetingId(id);
        meetApi.updateMeeting(updateMeetParam)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData data) {
                        handleResult(data);
                    }

                    private void handleResult(BaseMeetData data) {
                        CreateMeetPresenter.this.getView().onMeetStarted();
                    }
                });
    }

    @Override
    public void loadMeetDetail(String userUuid) {
        // The argument goes in under the key "meetingId" whatever its name, so
        // loadMeetDetail("m1") sends {meetingId=m1} to checkRoom.
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", userUuid);
        meetApi.checkRoom(param)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData data) {
                        handleResult(data);
                    }

                    private void handleResult(BaseMeetData data) {
                        CreateMeetPresenter.this.getView().onDetailLoaded();
                    }
                });
    }

    @Override
    public void updateMeet(UpdateMeetParam updateMeetParam) {
        // Updating goes through saveConferee, while starting goes through updateMeeting.
        meetApi.saveConferee(updateMeetParam)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData data) {
                        handleResult(data);
                    }

                    private void handleResult(BaseMeetData data) {
                        CreateMeetPresenter.this.getView().onMeetUpdated();
                    }
                });

    }
}
