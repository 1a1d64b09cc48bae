/*
 * Fetches the user's meeting room number from MeetingApi using the stored company and user ids,
 * and pushes it to the view. It launches either a teleconference or a video meeting through the
 * router, then asks the view to close. Every view update is guarded by isViewActive().
 */
package com.jalnovia.banbanapp.google_mvp.meeting;

import android.text.TextUtils;

import com.jalnovia.banbanapp.api.MeetingApi;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.meet.VMRBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.RouteNavigator;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;

public class EntracemeetingPresenterImpl extends BasePresenter<EntracemeetingContract.EntracemeetingView> implements EntracemeetingContract.EntracemeetingPresenter{
    /**
     * Same values as the fragment's TYPE_CREATE and TYPE_VIDEO; startMeeting treats any type other
     * than 1 as video.
     */
    private final int TYPE_CREATE = 1;
    private final int TYPE_VIDEO = 2;
    private MeetingApi meetingService;

    public EntracemeetingPresenterImpl(EntracemeetingContract.EntracemeetingView view) {
        super(view);
        // The API service is looked up once per presenter and reused for every number request.
        meetingService = ServiceLocator.getInstance().getBean(MeetingApi.class);
    }

    @Override
    public void requestMeetingNumber() {
        RequestBean<PublicObject> vmrRequestBean = new RequestBean<PublicObject>();
        PublicObject publicObject = new PublicObject();
        publicObject.setCompanyId(UserPrefs.getCompanyId());
        publicObject.setUserId(UserPrefs.getUserId());
        vmrRequestBean.setObject(publicObject);
        // The number is read from the response's data.info code.
        meetingService.queryMyVmrNo(vmrRequestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<VMRBean>>(getView()) {
                    @Override
                    public boolean operationError(BaseData<VMRBean> responseBean, String code, String msg) {
                        // On failure the view receives "", so the header still updates and a later
                        // video start triggers another fetch.
                        if (EntracemeetingPresenterImpl.this.isViewActive()) {
                            EntracemeetingPresenterImpl.this.getView().setMeetingNumber("");
                        }
                        return true;
                    }

                    @Override
                    public void success(BaseData<VMRBean> responseBean) {
                        if (EntracemeetingPresenterImpl.this.isViewActive() && responseBean != null) {
                            // A response without data or info leaves the view unchanged.
                            if (responseBean.data != null && responseBean.data.getInfo() != null) {
                                String conferenceCode = responseBean.data.getInfo().getCode();
                                EntracemeetingPresenterImpl.this.getView().setMeetingNumber(conferenceCode);
                            }
                        }
                    }

                    @Override
                    public boolean isShowExceptionDialog(String code, String msg) {
                        return false;
                    }

                });
    }

    @Override
    public void startMeeting(int type, String number, String theme, ArrayList<UserBean> members) {
        // A create meeting uses the theme and members; a video meeting uses the number and
        // members, and ignores the theme.
        if (type == TYPE_CREATE) {
            RouteNavigator.AppRouter.openTeleconferencing(getContext(), theme, members);
        } else {
            // Without a number the video meeting cannot open, so it refetches and returns without
            // closing the page; the user must press start again after the number arrives.
            if(TextUtils.isEmpty(number)){
                requestMeetingNumber();
                return;
            }
            RouteNavigator.AppRouter.openVideoMeet(getContext(), number, false, members);
        }

        // The page closes only after one of the two launches has been issued.
        if (isViewActive()) {
            getView().finishPage();
        }
    }

    @Override
    public void validateMembers(ArrayList<UserBean> selectedList) {
        if(selectedList != null){
            Observable.fromIterable(selectedList)
                    .compose(RxTransformers2.<UserBean>singleIoToMainTransformer())
                    .map(new Function<UserBean, UserBean>() {
                        @Override
                        public UserBean apply(UserBean bean) throws Exception {
                            return null;
                        }
                    }).subscribe(new SimpleObserver<UserBean>() {
                @Override
                public void onNext(UserBean userBean) {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }


}
