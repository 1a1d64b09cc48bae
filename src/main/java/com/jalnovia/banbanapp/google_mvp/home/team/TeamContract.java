/*
 * Defines the two sides of the team review screen: the view renders pages, load failures and
 * single-row status changes, and the presenter loads pages and submits audit decisions for a row.
 */
package com.jalnovia.banbanapp.google_mvp.home.team;

import com.jalnovia.banbanapp.bean.home2.TeamBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface TeamContract {
    public interface TeamView extends MvpView<TeamPresenter> {
        public void showUserList(List<TeamBean.UserInfoBean> userList, boolean loadmore);

        public void showLoadFailed();

        public void updateItemStatus(int position, int status);
    }

    public interface TeamPresenter extends Presenter {
        public void loadUsers(boolean loadmore);
        public void audit(int leaveId, int status,int position);
    }
}
