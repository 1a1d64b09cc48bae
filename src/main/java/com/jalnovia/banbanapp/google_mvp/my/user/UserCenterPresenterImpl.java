/*
 * Serves the user-center view by turning its requests into network calls and meeting launches.
 * loadUserDetail and loadItems build a RequestBean, fetch a service from the ServiceLocator and
 * subscribe with a ResultObserver that hands results back to the view. startPhoneCall and
 * startVideoCall open a meeting screen and pre-fill the other user as an invitee, unless that user
 * is the one logged in.
 */
package com.jalnovia.banbanapp.google_mvp.my.user;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.home2.CommunityTitleListBean;
import com.jalnovia.banbanapp.bean.home2.CommunityTitleListParams;
import com.jalnovia.banbanapp.bean.org.UserDetailBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.RouteNavigator;

import java.util.ArrayList;
import java.util.List;

public class UserCenterPresenterImpl extends BasePresenter<UserCenterContract.UserCenterView> implements UserCenterContract.UserCenterPresenter {

    public UserCenterPresenterImpl(UserCenterContract.UserCenterView view) {
        super(view);
    }

    @Override
    public void startPhoneCall(int userId, String name, String phone) {
        // Calling oneself opens the meeting with a null list, so nobody is pre-filled; any other
        // user is passed as a single-entry list.
        if (userId != UserPrefs.getUserId()) {
            ArrayList<UserBean> list = new ArrayList<>();
            // Argument order is phone, name, the id widened to long, then an empty string.
            list.add(new UserBean(
                    phone,
                    name,
                    (long) userId,
                    ""
            ));
            // Opens the entrance screen with type 1 and the phone-meeting title.
            RouteNavigator.AppRouter.openEntranceMeeting(getContext(), 1, getContext().getString(R.string.phone_meeting), "", list);
        } else {
            RouteNavigator.AppRouter.openEntranceMeeting(getContext(), 1, getContext().getString(R.string.phone_meeting), "", null);
        }
    }

    @Override
    public void startVideoCall(int userId, String name, String phone) {
        if (userId != UserPrefs.getUserId()) {
            ArrayList<UserBean> list = new ArrayList<>();
            list.add(new UserBean(phone,
                    name,
                    (long) userId,
                    ""
            ));
            // Video calls go to the join-meeting screen instead, with an empty string as its
            // second argument.
            RouteNavigator.openJoinMeeting(getContext(), "", list);
        } else {
            RouteNavigator.openJoinMeeting(getContext(), "", null);
        }
    }

    @Override
    public void loadUserDetail(String companyId, int userId) {
        RequestBean<PublicObject> requestBean = new RequestBean<>();
        // The company and user ids travel in the request's object.
        requestBean.setObject(new PublicObject(companyId, userId));
        ServiceLocator.getInstance().getBean(ApiService2.class)
                .getUserDetail(requestBean)
                .compose(getRequestTransformer(3))
                .subscribe(new ResultObserver<BaseData<UserDetailBean>>(getView()) {
                    @Override
                    public void success(BaseData<UserDetailBean> data) {
                        // The response arrives asynchronously, so it is dropped if the view is no
                        // longer active or the data is missing; this check is what lets
                        // showUserDetail use the data directly.
                        if (UserCenterPresenterImpl.this.isViewActive() && data.data != null) {
                            UserCenterPresenterImpl.this.getView().showUserDetail(data.data);
                        }
                    }
                });
    }

    @Override
    public void loadItems(int userId, int type, int page) {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityTitleListParams> requestBean = new RequestBean<>();
        CommunityTitleListParams params = new CommunityTitleListParams();
        params.userId = userId;
        params.typeId = type;
        // Page comes straight from the fragment, which starts at 0, and the page size is fixed at
        // 3 items per request.
        requestBean.setPage(page);
        requestBean.setPageSize(3);
        requestBean.setObject(params);
        api.queryServiceNeedsActivities(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<CommunityTitleListBean>>(getView()) {
                    @Override
                    public void success(BaseData<CommunityTitleListBean> data) {
                        // Null data or null items become an empty list, so the view shows its
                        // no-more-data state instead of receiving null.
                        List<CommunityTitleListBean.ItemsBean> items = data.data != null ? data.data.getItems() : null;
                        if (items == null)
                            items = new ArrayList<>();
                        UserCenterPresenterImpl.this.getView().showItems(items);

                    }
                });
    }

}
