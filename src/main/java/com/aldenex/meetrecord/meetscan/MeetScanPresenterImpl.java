/*
 * Presenter that signs the user in to the meeting service and then loads the meeting that a scan
 * points to. initMeet stores the id and starts a login built from values in DalvevexPrefs. A
 * successful login saves the new token, keeps the user uuid and calls loadMeetDetail.
 * loadMeetDetail records in prefs whether this user created the meeting, along with its display
 * id, and then passes the detail to the view. checkLogin validates the stored token and falls back
 * to login on 401 or any error. joinMeeting registers the user as a conferee and tells the view to
 * open recording.
 */
package com.aldenex.meetrecord.meetscan;

import android.text.TextUtils;
import android.util.Log;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.LoginParam;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MeetScanPresenterImpl extends BasePresenter<MeetScanContract.MeetScanView> implements MeetScanContract.MeetScanPresenter {

    /**
     * The service is obtained once from ServiceLocator in the constructor and shared by every
     * request.
     */
    private final MeetRecordService api;
    private String token;
    private String meetId = "";
    /**
     * Set only by a successful login and "" otherwise, so the host comparison in loadMeetDetail is
     * then false unless the creator id is also empty.
     */
    private String userUuid = "";

    public MeetScanPresenterImpl(MeetScanContract.MeetScanView view) {
        super(view);
        this.api = ServiceLocator.getInstance().getBean(MeetRecordService.class);
    }

    @Override
    public void initMeet(String meetId) {
        // Stored before any request so that loadMeetDetail, which runs from the login or
        // token-check callbacks, uses this id.
        this.meetId = meetId;
        token = DalvevexPrefs.getMtToken();
        // The stored token is discarded, so a login always runs first.
        token = "";
        if (TextUtils.isEmpty(token)) {
            LoginParam loginParam = new LoginParam();
            loginParam.setCompanyId(DalvevexPrefs.getCompanyId());
            loginParam.setUserId(DalvevexPrefs.getUserId());
            loginParam.setMobile(DalvevexPrefs.getUserPhone());
            loginParam.setUsername(DalvevexPrefs.getUserName());
            login(loginParam);
        }else{
            checkLogin();
        }
    }

    @Override
    public void login(LoginParam loginParam) {
        Log.e("aaa:-------","login");
        // Both transformers come from BasePresenter. The loading transformer is applied here and
        // on the join and detail requests, but not on the token check.
        api.login(loginParam)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData bean) {
                        onLoginSuccess(bean);
                    }

                    public void onLoginSuccess(BaseMeetData baseMeetData) {
                        // The token is saved before the detail is loaded, so any later read of
                        // getMtToken sees the new value.
                        DalvevexPrefs.setMtToken(baseMeetData.token);
                        userUuid = baseMeetData.userUuid;
                        Log.e("aaa:----uuid---",userUuid);
                        loadMeetDetail();
                    }
                });
    }

    @Override
    public void checkLogin() {
        api.checkToken()
                .compose(getRequestTransformer())
                .subscribe(new Observer<BaseMeetData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseMeetData baseMeetData) {
                        handleCheckResult(baseMeetData);
                    }

                    public void handleCheckResult(BaseMeetData baseMeetData) {
                        // Only codes 200 and 401 are acted on; any other code ends the chain with
                        // nothing loaded and no message.
                        if (baseMeetData.code == 200) {
                            loadMeetDetail();
                        } else if (baseMeetData.code == 401) {
                            LoginParam loginParam = new LoginParam();
                            loginParam.setCompanyId(DalvevexPrefs.getCompanyId());
                            loginParam.setUserId(DalvevexPrefs.getUserId());
                            loginParam.setMobile(DalvevexPrefs.getUserPhone());
                            loginParam.setUsername(DalvevexPrefs.getUserName());
                            login(loginParam);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check, such as a network error, is handled like an expired
                        // token and triggers a fresh login.
                        LoginParam loginParam = new LoginParam();
                        loginParam.setCompanyId(DalvevexPrefs.getCompanyId());
                        loginParam.setUserId(DalvevexPrefs.getUserId());
                        loginParam.setMobile(DalvevexPrefs.getUserPhone());
                        loginParam.setUsername(DalvevexPrefs.getUserName());
                        login(loginParam);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void joinMeeting(String meetId) {
        Map<String,Object> args = new HashMap<>();
        // The request body is a map holding the meeting id and an empty "meetingIdShow" value.
        args.put("meetingId",meetId);
        args.put("meetingIdShow","");
        api.saveConfereeByMeeting(args)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData bean) {
                        onJoinSuccess(bean);
                    }

                    public void onJoinSuccess(BaseMeetData baseMeetData) {
                        Log.d("saveToMeeting------>", "data.code:"+baseMeetData.code+"message:"+baseMeetData.msg);
                        // The response code and message are only logged; any success callback
                        // leads straight to openRecording.
                        MeetScanPresenterImpl.this.getView().openRecording();
                    }
                });
    }

    public void loadMeetDetail() {
        // Without an id nothing is requested, and the view keeps its empty meeting name.
        if (TextUtils.isEmpty(meetId)) {
            return;
        }
        api.queryMeetingRecord(meetId)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData<MeetRecordDetailBean>>(getView()) {
                    @Override
                    public void success(BaseMeetData<MeetRecordDetailBean> bean) {
                        onMeetDetail(bean);
                    }

                    public void onMeetDetail(BaseMeetData<MeetRecordDetailBean> resultData) {
                        MeetRecordDetailBean data = resultData.data;
                        if (data != null) {
                            Log.e("aaa","uuid:-------"+userUuid);
                            Log.e("aaa","getCreatedId:-------"+data.getCreatedId());
                            // The host flag is true when the meeting's creator id equals the uuid
                            // from login; for example, creator "u1" with login uuid "u1" gives
                            // true. getCreatedId must not be null here.
                            DalvevexPrefs.setMtHost(data.getCreatedId().equals(userUuid));
                            DalvevexPrefs.setMtShowId(data.getMeetingIdShow());
                            MeetScanPresenterImpl.this.getView().showMeetDetail(data);
                        }
                    }
                });
    }
}
