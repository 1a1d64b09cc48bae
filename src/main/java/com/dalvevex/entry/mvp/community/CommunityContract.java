/*
 * Pairs the list screen's presenter and view. The view asks for a page with loadData(type), and
 * the presenter answers with showItems to append rows or showEnd to stop paging.
 */
package com.dalvevex.entry.mvp.community;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.entry.bean.community.CommunityMultBean;

import java.util.ArrayList;

public interface CommunityContract {

    interface CommunityPresenter extends Presenter {
        void loadData(int type);
    }

    interface CommunityView extends MvpView<CommunityPresenter> {
        void showItems(ArrayList<CommunityMultBean> items);

        void showEnd();
    }



}
