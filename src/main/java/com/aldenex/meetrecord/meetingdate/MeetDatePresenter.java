/*
 * Drives a meeting-date screen. It fetches a page of meetings for a date, the dates in a month
 * that have meetings, and a room check for one meeting, and passes each result to the view. Every
 * request goes through the service taken from ServiceLocator in the constructor and through
 * getRequestTransformer. The list and detail requests also use getLoadingTransformer.
 * loadMeetDates builds a login parameter from UserPrefs and logs in; a successful login stores the
 * new token and user id, then asks the view to refreshData. verifySession instead checks the
 * stored token and logs in again when that check errors or returns 401 or 403.
 */
package com.aldenex.meetrecord.meetingdate;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.LoginParam;
import com.aldenex.meetrecord.bean.MeetDateBean;
import com.aldenex.meetrecord.bean.MeetListResultBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetDatePresenter extends BasePresenter<MeetingDateContract.MeetingDateView> implements MeetingDateContract.MeetingDatePresenter {

    /**
     * Obtained once in the constructor; every request in this presenter goes through this service.
     */
    private final MeetRecordService meetApi;

    /**
     * Set only by a successful login, together with the copy written to UserPrefs.
     */
    private String userUuid;

    public MeetDatePresenter(@NonNull MeetingDateContract.MeetingDateView view) {
        super(view);
        meetApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);
    }

    @Override
    public void loadMeetDetail(String id) {
        Map<String , Object> map = new HashMap<>();
        map.put("meetingId",id);
        // The room check sends only meetingId. On success the response body is not read, and the
        // view is just told to open the meeting record.
        meetApi.checkRoom(map)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                               @Override
                               public void success(@NonNull BaseMeetData result) {
                                   onDetailLoaded(result);
                               }

                               public void onDetailLoaded(@NonNull BaseMeetData result) {
                                   MeetDatePresenter.this.getView().openMeetRecord();
                               }
                           }

                );
    }


    @Override
    public void loadRecords(int currentPage, int pageSize, String keyword, String industryId) {
        Map<String , Object> map = new HashMap<>();
        // The paging values go to the server as current and size, and the keyword argument is sent
        // under the currentDate key.
        map.put("current",currentPage);
        map.put("size",pageSize);
        map.put("currentDate",keyword);
        meetApi.queryMeetingList(map)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData<MeetListResultBean>>(getView()) {
                               @Override
                               public void success(@NonNull BaseMeetData<MeetListResultBean> result) {
                                   onRecordsLoaded(result);
                               }

                               public void onRecordsLoaded(BaseMeetData<MeetListResultBean> result) {
                                   MeetListResultBean data = result.data;
                                   MeetDatePresenter.this.getView().showData(data.getRecords());
                               }

                               // A business error code and a transport failure both end in the
                               // same showRecordsFailed call, so the view cannot tell them apart.
                               // Both handlers return false to MvpObserver.
                               @Override
                               public boolean onBusinessError(BaseMeetData<MeetListResultBean> result, int code, String msg) {
                                   MeetDatePresenter.this.getView().showRecordsFailed();
                                   return false;
                               }

                               @Override
                               public boolean error(Throwable e) {
                                   MeetDatePresenter.this.getView().showRecordsFailed();
                                   return false;
                               }
                           }

                );
    }

    @Override
    public void loadDateSchemes(String date) {
        // Unlike the list and detail requests, this one has no loading transformer and uses a
        // plain Observer. A failure reaches only the empty onError, and the view gets no callback.
        meetApi.queryMeetingDatesByMonth(date).compose(getRequestTransformer())
                .subscribe(new Observer<BaseMeetData<List<MeetDateBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseMeetData<List<MeetDateBean>> result) {
                        onDateListLoaded(result);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onDateListLoaded(BaseMeetData<List<MeetDateBean>> result) {
                        List<MeetDateBean> data = result.data;
                        getView().showSchemeDates(data);
                    }
                });
    }

    @Override
    public void loadMeetDates() {
        UserPrefs.getMtToken();
        // the stored token is not checked, so a new login is always made
        String token = "";
        if (TextUtils.isEmpty(token)) {
            // The login parameter is built from the company id, user id, phone and user name
            // cached in UserPrefs. The same four fields are assembled again in both retry paths of
            // verifySession.
            LoginParam param = new LoginParam();
            param.setCompanyId(UserPrefs.getCompanyId());
            param.setUserId(UserPrefs.getUserId());
            param.setMobile(UserPrefs.getUserPhone());
            param.setUsername(UserPrefs.getUserName());
            login(param);
        } else {
            verifySession();
        }
    }

    /**
     * Checks the current token with the server. Code 200 lets the view refresh at once, and 401 or
     * 403 triggers a fresh login. Any other code does nothing, and a transport error also falls
     * back to login.
     */
    private void verifySession() {
        meetApi.checkToken()
                .compose(getRequestTransformer())
                .subscribe(new Observer<BaseMeetData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseMeetData result) {
                        onCheckTokenResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoginParam param = new LoginParam();
                        param.setCompanyId(UserPrefs.getCompanyId());
                        param.setUserId(UserPrefs.getUserId());
                        param.setMobile(UserPrefs.getUserPhone());
                        param.setUsername(UserPrefs.getUserName());
                        login(param);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onCheckTokenResult(BaseMeetData result) {
                        // Example: a 403 response skips the refresh and goes straight to login,
                        // which calls refreshData itself once it succeeds.
                        if (result.code == 200) {
                            getView().refreshData();
                        }
                        else if (result.code == 401 || result.code == 403) {
                            LoginParam param = new LoginParam();
                            param.setCompanyId(UserPrefs.getCompanyId());
                            param.setUserId(UserPrefs.getUserId());
                            param.setMobile(UserPrefs.getUserPhone());
                            param.setUsername(UserPrefs.getUserName());
                            login(param);
                        }
                    }
                });
    }

    /**
     * Sends the login request. On success the returned token and user id are saved to UserPrefs
     * before the view is asked to refreshData. Failures are left to MvpObserver's own handling.
     */
    private void login(LoginParam param) {
        meetApi.login(param)
                .compose(getRequestTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                               @Override
                               public void success(@NonNull BaseMeetData result) {
                                   onLoginResult(result);
                               }

                               public void onLoginResult(BaseMeetData result) {
                                   UserPrefs.setMtToken(result.token);
                                   userUuid = result.userUuid;
                                   UserPrefs.setMtUserId(userUuid);
                                   MeetDatePresenter.this.getView().refreshData();
                               }
                           }

                );
    }
}
