/*
 * Runs the meeting search for the search screen. With a stored token, it requests one page of up
 * to 10 meetings matching the keyword and hands the records, or a failure, to the view. Without a
 * token, it first logs in with ids from UserPrefs and stores the returned token and user id. It
 * then repeats the search with the keyword and page saved in its fields. Only search failures call
 * showSearchFailed; a failed login is left to MvpObserver's own handling.
 */
package com.aldenex.meetrecord.meetingfind;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.LoginParam;
import com.aldenex.meetrecord.bean.MeetListResultBean;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenter extends BasePresenter<MeetingSearchContract.MeetingSearchView> implements MeetingSearchContract.MeetingSearchPresenterContract {
    private final MeetRecordService meetApi;
    /**
     * page and searchKeyword hold the last requested search so that loginAndRetry can repeat it
     * after logging in.
     */
    private int page = 1;
    private String searchKeyword;

    public SearchPresenter(@NonNull MeetingSearchContract.MeetingSearchView view) {
        super(view);
        meetApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);
    }

    @Override
    public void searchMeetings(String keyword, int newPage) {
        searchKeyword = keyword;
        page = newPage;
        // A null or empty token skips the request and logs in instead, because TextUtils.isEmpty
        // treats null as empty.
        if (!TextUtils.isEmpty(UserPrefs.getMtToken())) {
            Map<String , Object> map = new HashMap<>();
            map.put("inputName",keyword);
            // The page size is fixed at 10, and the activity's page counter is sent as current.
            map.put("size",10);
            map.put("current",newPage);
            meetApi.queryMeetingList(map).compose(getRequestTransformer())
                    .subscribe(new MvpObserver<BaseMeetData<MeetListResultBean>>(getView()) {
                        @Override
                        public void success(@NonNull BaseMeetData<MeetListResultBean> result) {
                            onSearchLoaded(result);
                        }

                        public void onSearchLoaded(BaseMeetData<MeetListResultBean> result) {
                            MeetListResultBean data = result.data;
                            SearchPresenter.this.getView().showRecords(data.getRecords());
                        }

                        // Business errors and transport errors both end in showSearchFailed, which
                        // lets the activity stop loading and roll back its page counter.
                        @Override
                        public boolean onBusinessError(BaseMeetData<MeetListResultBean> result, int code, String msg) {
                            SearchPresenter.this.getView().showSearchFailed();
                            return false;
                        }

                        @Override
                        public boolean error(Throwable e) {
                            SearchPresenter.this.getView().showSearchFailed();
                            return false;
                        }
                    });
        } else {
            loginAndRetry();
        }
    }

    public void loginAndRetry() {
        LoginParam param = new LoginParam();
        param.setCompanyId(UserPrefs.getCompanyId());
        param.setUserId(UserPrefs.getUserId());
        param.setMobile(UserPrefs.getUserPhone());
        meetApi.login(param)
                .compose(getRequestTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                               @Override
                               public void success(@NonNull BaseMeetData result) {
                                   onLoginResult(result);
                               }

                               public void onLoginResult(BaseMeetData result) {
                                   UserPrefs.setMtToken(result.token);
                                   UserPrefs.setMtUserId(result.userUuid);
                                   // The retry uses the saved keyword and page, so the search the
                                   // user asked for runs once the new token is stored.
                                   searchMeetings(searchKeyword, page);
                               }
                           }

                );
    }
}
