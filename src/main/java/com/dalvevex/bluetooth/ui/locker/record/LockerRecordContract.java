/*
 * Pairs a paged list view of RecordBean items with a presenter whose loadRecords fetches one page
 * by its index.
 */
package com.dalvevex.bluetooth.ui.locker.record;

import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.bluetooth.bean.locker.RecordBean;

public interface LockerRecordContract {
    interface RecordView extends PagedView<RecordBean,RecordPresenter>{

    }
    interface RecordPresenter extends Presenter{
        void loadRecords(int page);
    }
}
