/*
 * Pairs the add-tag screen with its presenter: the view hands a tag to submitTag, and the
 * presenter calls closePage back once the server accepts it.
 */
package com.aldenex.meetrecord.signmanager;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.AddTagParam;

public interface AddSignContract {
    interface AddSignPresenter extends Presenter {
        void submitTag(AddTagParam tag);
    }

    interface AddSignView extends MvpView<AddSignPresenter> {
        void closePage();
    }

}
