/*
 * Answers loadHomeData after a one-second delay by handing the view null home data, so the view's
 * showHomeData has to accept null.
 */
package com.aldenex.meetrecord.meetminutes;

import android.os.Handler;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.BasePresenter;

import java.util.List;

public class MinutesPresenter extends BasePresenter<MinutesContract.MinutesView> implements MinutesContract.MinutesRequests{

    public MinutesPresenter(MinutesContract.MinutesView view) {
        super(view);
    }

    @Override
    public void loadHomeData() {
        // new Handler() binds to the calling thread's looper, so loadHomeData must be called on a
        // thread that has one; the view is called on that same thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().showHomeData(null);
            }
        },1000);
    }

    @Override
    public void reportMeeting(String meetingId, List<UserBean> users) {
    }
}
