/*
 * Loads banner pictures and limited-time activity data for the home view, and sets up a video
 * meeting in the user's own room. getVRM records the room, requests a video account and logs in
 * through the view's SDK. onLoginSuccess, onLoginFailure and onConnectedSuccess continue that flow
 * and read the same room field, so getVRM must run before them or the room is null. Network
 * results and failures are reported back through the view's setters and progress methods.
 */
package com.jalnovia.banbanapp.mvp.presenter.home;

import android.content.Context;
import android.content.Intent;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.entry.bean.BannerJson;
import com.google.gson.reflect.TypeToken;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.imchat.ChooseVideoActivity;
import com.jalnovia.banbanapp.api.Urls;
import com.jalnovia.banbanapp.bean.CallBean;
import com.jalnovia.banbanapp.bean.kaoqin.LimitBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.HomeView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.NetCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the older home screen (fragment.home.HomeFragment), on the older screens' base (the
 * mvp.presenter.HomePresenter of the same name is the newer one, on another base and view): the
 * banner, the limited-time activity, and a video meeting in the user's own room over the SIP SDK
 * (room and video account from SecVideoMeet/getVMRNo, then log in, call the room, and open the
 * video screen once connected).
 */
public class HomePresenter extends BasePresenter<HomeView> {
    private final Context context;
    /**
     * Set only by getVRM, then reused as the call target and as the saved room id.
     */
    private String room;

    public HomePresenter(Context context, HomeView view) {
        this.context = context;
        addachView(view);
    }

    public void getBannerData() {
        doNet(Urls.findBannerPic, new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // Both list requests send an empty string as the "object" parameter.
                map.put("object", "");
            }
        }, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                BaseData<BannerJson> data = GsonUtils.getGsonHelper().fromJson(response,
                        new TypeToken<BaseData<BannerJson>>() { }.getType());
                // A missing data block or result list becomes an empty list, so the loop and both
                // view calls still run and the view gets two empty lists.
                List<BannerJson.ResultBean> result = data.data == null || data.data.getResult() == null
                        ? Collections.<BannerJson.ResultBean>emptyList() : data.data.getResult();
                // The URL list lines up with the result list by index: the second banner's picUrl
                // sits at index 1 of both lists.
                List<String> urls = new ArrayList<>();
                for (BannerJson.ResultBean bean : result) {
                    urls.add(bean.getPicUrl());
                }
                mView.setListData(result);
                mView.setData(urls);
            }

            @Override
            public void onError(String response, PublicBean publicBean) {
            }
        });
    }

    public void getLimitActive() {
        doNet(Urls.secOne, new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", "");
            }
        }, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                BaseData<LimitBean> data = GsonUtils.getGsonHelper().fromJson(response,
                        new TypeToken<BaseData<LimitBean>>() { }.getType());
                // A missing body, like a failed request, hands the view a fresh LimitBean, so
                // setLimitData never receives null.
                mView.setLimitData(data.data == null ? new LimitBean() : data.data);
            }

            @Override
            public void onError(String response, PublicBean publicBean) {
                mView.setLimitData(new LimitBean());
            }
        });
    }

    public void getVRM() {
        mView.startVideoProgress();
        // The user's id becomes the room: an id of 42 gives "42", sent as houseNumber here and
        // later dialled by onLoginSuccess.
        room = String.valueOf(SharedManager.getuesrID());
        doNet("SecVideoMeet/getVMRNo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", Collections.singletonMap("houseNumber", room));
            }
        }, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                // The video account name and password come from data.resultMap of the reply and
                // are passed straight to the SDK login, along with the constant 1.
                CallBean.DataBean.ResultMapBean account = GsonUtils.getGsonHelper().fromJson(response, CallBean.class).getData().getResultMap();
                mView.getCCISDK().login(context, 1, account.getVideoAccount(), account.getVideoAccountPassword());
            }

            @Override
            public void onError(String response, PublicBean publicBean) {
                // No login is attempted on error, so the flow stops here and the progress shows an
                // error.
                mView.errorVideoProgress();
            }
        });
    }

    /** Logged in to the SIP server: calls the room. */
    public void onLoginSuccess(String reason, int code) {
        mView.getCCISDK().setVideoQuality(0);
        mView.getCCISDK().setLoudspeakerStatus(true);
        // The session id is kept in the global Constants.SessionId; a result of "-1" means the
        // call did not start, and only the progress error follows.
        Constants.SessionId = mView.getCCISDK().call(room, true);
        if ("-1".equals(Constants.SessionId)) {
            mView.errorVideoProgress();
        }
    }

    public void onLoginFailure(String reason, int code) {
        mView.errorVideoProgress();
        // Logs out after a failed login so a later getVRM starts from a logged-out SDK.
        mView.getCCISDK().logout();
    }

    /** The room answered: opens the video screen. */
    public void onConnectedSuccess(String reason) {
        // The room, the "fast" flag and MyApplication.YSP are all set before the activity starts,
        // so they are in place when the video screen opens.
        SharedManager.saveRoomId(room);
        SharedManager.saveFast("fast");
        MyApplication.YSP = true;
        context.startActivity(new Intent(context, ChooseVideoActivity.class).putExtra("videoname", context.getString(R.string.meet)));
    }
}
