/*
 * Presenter for the in-call screen that turns each view request into a call on VideoConferenceApi
 * and reports the outcome back through CallView callbacks. Most methods follow one pattern. They
 * wrap the parameters in a RequestBean when the endpoint takes a body, compose the presenter's
 * request transformer and often its loading transformer, then subscribe a view-bound
 * ResultObserver whose success calls one view method. All methods share the single api instance
 * and no call order is required. loadLinkInfoAndResult is the exception: it combines two requests
 * and schedules them itself.
 */
package com.dalvevex.videoconferencing.call;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.videoconferencing.api.VideoConferenceApi;
import com.dalvevex.videoconferencing.bean.InviteParams;
import com.dalvevex.videoconferencing.bean.LoadLinkInfoBean;
import com.dalvevex.videoconferencing.bean.LoadLinkInfoParams;
import com.dalvevex.videoconferencing.bean.MeetingStatusBean;
import com.dalvevex.videoconferencing.bean.MuteParams;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public class CallPresenter extends BasePresenter<CallContract.CallView> implements CallContract.CallPresenterContract {

    /**
     * Resolved once, when the presenter is constructed, so ServiceLocator must already hold a
     * VideoConferenceApi bean by then; every request in this class goes through this instance.
     */
    private VideoConferenceApi api = ServiceLocator.getInstance().getBean(VideoConferenceApi.class);

    public CallPresenter(CallContract.CallView baseView) {
        super(baseView);
    }

    @Override
    public void fetchMeetingStatus(String enterpriseId, String token, String meetingNumber) {
        // The status bean is handed unchanged to onMeetingStatus; handleStatus only forwards it,
        // so any interpretation of the status happens in the view.
        api.getMeetingStatus(enterpriseId, token, meetingNumber)
                .compose(this.getRequestTransformer())
                .compose(this.getLoadingTransformer())
                .subscribe(new ResultObserver<MeetingStatusBean>(getView()) {
                    @Override
                    public void success(MeetingStatusBean meetingStatusBean) {
                        handleStatus(meetingStatusBean);
                    }

                    void handleStatus(MeetingStatusBean meetingStatusBean) {
                        getView().onMeetingStatus(meetingStatusBean);
                    }
                });
    }

    @Override
    public void inviteParticipants(InviteParams params) {
        // inviteMembers takes its parameters wrapped in a RequestBean; the BaseData reply is not
        // inspected, and success just tells the view the invitation went through.
        RequestBean<InviteParams> requestBean = new RequestBean<>();
        requestBean.setObject(params);
        api.inviteMembers(requestBean)
                .compose(this.getRequestTransformer())
                .compose(this.getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData o) {
                        getView().onInviteSuccess();
                    }
                });
    }

    @Override
    public void kickParticipant(String enterpriseId, String token, String deviceId) {
        // Sends the muteAll request for the given device without the loading transformer the
        // body-carrying calls add; success triggers onParticipantUpdated without reading the
        // response body.
        api.muteAll(enterpriseId, token, deviceId)
                .compose(this.getRequestTransformer())
                .subscribe(new ResultObserver<ResponseBody>(getView()) {
                    @Override
                    public void success(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    void handleResponse(ResponseBody responseBody) {
                        getView().onParticipantUpdated();
                    }
                });
    }

    @Override
    public void leaveMeeting(String enterpriseId, String token, String deviceId) {
        // Same shape as kickParticipant but calls unmuteAll; both report through
        // onParticipantUpdated, so the view cannot tell from the callback which of the two
        // finished.
        api.unmuteAll(enterpriseId, token, deviceId)
                .compose(this.getRequestTransformer())
                .subscribe(new ResultObserver<ResponseBody>(getView()) {
                    @Override
                    public void success(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    void handleResponse(ResponseBody responseBody) {
                        getView().onParticipantUpdated();
                    }
                });
    }

    @Override
    public void muteParticipants(String enterpriseId, String token, String deviceId, List<MuteParams> list) {
        // The MuteParams list is passed straight to the API; success reports onMuteUpdated without
        // reading the body, and unmuteParticipants mirrors this with the unmute endpoint.
        api.muteParticipants(enterpriseId, token, deviceId, list)
                .compose(this.getRequestTransformer())
                .compose(this.getLoadingTransformer())
                .subscribe(new ResultObserver<ResponseBody>(getView()) {
                    @Override
                    public void success(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    void handleResponse(ResponseBody responseBody) {
                        getView().onMuteUpdated();
                    }
                });
    }

    @Override
    public void unmuteParticipants(String enterpriseId, String token, String deviceId, List<MuteParams> list) {
        api.unmuteParticipants(enterpriseId, token, deviceId, list)
                .compose(this.getRequestTransformer())
                .compose(this.getLoadingTransformer())
                .subscribe(new ResultObserver<ResponseBody>(getView()) {
                    @Override
                    public void success(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    void handleResponse(ResponseBody responseBody) {
                        getView().onMuteUpdated();
                    }
                });
    }

    @Override
    public void loadLinkInfoAndResult(LoadLinkInfoParams loadLinkInfoParams, String enterpriseId, String privateToken, String meetingNumber) {
        // Runs hangupMeeting with the wrapped params and endConference with the ids. zip emits
        // once both have emitted a value, and an error from either request ends the combined
        // stream with that error. This method schedules with
        // RxTransformers2.singleIoToMainTransformer instead of the presenter's transformers,
        // builds its ResultObserver without the view, and its success reports nothing to the view.
        RequestBean<LoadLinkInfoParams> requestBean = new RequestBean<>();
        requestBean.setObject(loadLinkInfoParams);
        // both requests run together; only the first result is passed on
        Observable.zip(api.hangupMeeting(requestBean), api.endConference(enterpriseId, privateToken, meetingNumber),
                (baseData, responseBody) -> baseData)
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {

                    }
                });
    }

    @Override
    public void showLinkInfo(LoadLinkInfoParams linkInfoParams) {
        // Only the data field of the wrapped response reaches showLinkInfoResult, so the envelope
        // is dropped before the view sees it.
        RequestBean<LoadLinkInfoParams> requestBean = new RequestBean<>();
        requestBean.setObject(linkInfoParams);
        api.loadLinkInfo(requestBean)
                .compose(this.getRequestTransformer())
                .compose(this.getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<LoadLinkInfoBean>>(getView()) {
                    @Override
                    public void success(BaseData<LoadLinkInfoBean> linkInfoBean) {
                        getView().showLinkInfoResult(linkInfoBean.data);
                    }
                });
    }

    @Override
    public void refreshLinkInfo(LoadLinkInfoParams loadLinkInfoParams) {
        RequestBean<LoadLinkInfoParams> requestBean = new RequestBean<>();
        requestBean.setObject(loadLinkInfoParams);
        // Posts the params to endMeeting; the typed LoadLinkInfoBean reply is ignored and success
        // is reported as onHangupSuccess.
        api.endMeeting(requestBean)
                .compose(this.getRequestTransformer())
                .compose(this.getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<LoadLinkInfoBean>>(getView()) {
                    @Override
                    public void success(BaseData<LoadLinkInfoBean> linkInfoBean) {
                        getView().onHangupSuccess();
                    }
                });
    }
}
