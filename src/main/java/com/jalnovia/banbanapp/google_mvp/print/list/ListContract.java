/*
 * Pairs the printing list view and presenter: the presenter fetches jobs for a user name, and the
 * view receives the list, or null on failure.
 */
package com.jalnovia.banbanapp.google_mvp.print.list;

import com.jalnovia.banbanapp.bean.print.PrintListBean;
import com.dalvevex.app.common.mvp.MvpView;

import java.util.List;

public interface ListContract {


    interface View2 extends MvpView<ListContract.Presenter> {

        void showPrintList(List<PrintListBean> list);
    }


    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        void loadPrintList(String jsonData, String user_name);
    }
}
