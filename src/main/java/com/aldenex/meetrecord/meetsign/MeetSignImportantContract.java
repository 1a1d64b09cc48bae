/*
 * Contract for the important-items screen, in which the presenter loads items and the view
 * receives them as a HomeMultiEntity.
 */
package com.aldenex.meetrecord.meetsign;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.HomeMultiEntity;

public interface MeetSignImportantContract {
    interface MeetSignImportantPresenter extends Presenter {

        void loadItems();
    }

    interface MeetSignImportantView extends MvpView<MeetSignImportantPresenter> {

        void showItems(HomeMultiEntity data);
    }
}
