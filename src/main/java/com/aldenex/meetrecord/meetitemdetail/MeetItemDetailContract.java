/*
 * Pairs the detail view with its presenter: the presenter loads a meeting by id and uploads an
 * image for it, and the view gets the loaded bean or an upload-success signal.
 */
package com.aldenex.meetrecord.meetitemdetail;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;

import java.io.File;

public interface MeetItemDetailContract {
    interface MeetItemDetailView extends MvpView<MeetItemDetailPresenter> {
        void showDetail(MeetRecordDetailBean bean);

        void uploadSuccess();
    }

    interface MeetItemDetailPresenter extends Presenter {
        void loadDetail(String meetId);

        void uploadImage(File file, String s);

    }

}
