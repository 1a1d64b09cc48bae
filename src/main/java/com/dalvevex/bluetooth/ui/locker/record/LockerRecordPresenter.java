/*
 * Fetches one page of the user's locker hire history for the record view. loadRecords builds a
 * paged request and sends it through the BluetoothApi taken from the ServiceLocator. It then hands
 * the result list to the view, or tells the view to show its empty state when the request fails.
 */
package com.dalvevex.bluetooth.ui.locker.record;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.bluetooth.api.BluetoothApi;
import com.dalvevex.bluetooth.bean.Results;
import com.dalvevex.bluetooth.bean.locker.RecordBean;

import java.util.List;

public class LockerRecordPresenter extends BasePresenter<LockerRecordContract.RecordView>
        implements LockerRecordContract.RecordPresenter{


    public LockerRecordPresenter(LockerRecordContract.RecordView view) {
        super(view);
    }

    @Override
    public void loadRecords(int page) {
        BluetoothApi service = ServiceLocator.getInstance().getBean(BluetoothApi.class);
        RequestBean<Object> bean = new RequestBean<>();
        // page comes straight from the fragment's refresh or load-more callback. The payload is an
        // empty Object, so only the page index changes between calls.
        bean.setPage(page);
        bean.setObject(new Object());
        service.findMyCabinetHireHistory(bean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<Results<RecordBean>>>(getView()) {
                    @Override
                    public void success(BaseData<Results<RecordBean>> data) {
                        // The view receives data.data.results unchanged, and nothing here merges
                        // it with earlier pages.
                        List<RecordBean> list = data.data.results;
                        LockerRecordPresenter.this.getView().showData(list);
                    }

                    @Override
                    public boolean error(Throwable e) {
                        // Both failure paths show the empty state first and then return whatever
                        // the base ResultObserver handling returns, so that handling still runs.
                        LockerRecordPresenter.this.getView().showEmpty();
                        return super.error(e);
                    }

                    @Override
                    public boolean operationError(BaseData<Results<RecordBean>> data, String message, String operation) {
                        LockerRecordPresenter.this.getView().showEmpty();
                        return super.operationError(data, message, operation);
                    }
                });
    }
}
