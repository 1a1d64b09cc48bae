/*
 * Backs the meeting-update view with network calls on the located MeetRecordService. Each method
 * builds a request, composes the request transformer and then the loading transformer, and
 * subscribes an MvpObserver bound to the view. Its success hook unpacks the response and calls the
 * one matching view callback. Only the success path is overridden here.
 */
package com.aldenex.meetrecord.meetitemUpdate;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;

import java.util.List;

public class MeetItemUpdatePresenter extends BasePresenter<MeetItemUpdateContract.MeetItemView> implements MeetItemUpdateContract.MeetItemPresenter {
    /**
     * Fetched once per presenter from the service locator at construction and shared by all four
     * requests.
     */
    private final MeetRecordService service = ServiceLocator.getInstance().getBean(MeetRecordService.class);

    public MeetItemUpdatePresenter(MeetItemUpdateContract.MeetItemView view) {
        super(view);
    }

    @Override
    public void loadMeetPersons(String id) {
        service.queryConfereeInfo(id).compose(this.<BaseMeetData<List<MeetPersonBean>>>getRequestTransformer()).compose(this.<BaseMeetData<List<MeetPersonBean>>>getLoadingTransformer()).subscribe(new MvpObserver<BaseMeetData<List<MeetPersonBean>>>(getView()) {
            @Override
            public void success(BaseMeetData<List<MeetPersonBean>> data) {
                handle(data);
            }

            public void handle(BaseMeetData<List<MeetPersonBean>> data) {
                List<MeetPersonBean> beans = data.data;
                // The list may be null; showMeetPersons treats null as no records and still
                // appends the add entry.
                MeetItemUpdatePresenter.this.getView().showMeetPersons(beans);
            }
        });
    }

    @Override
    public void loadDetail(String id) {
        service.queryMeetingRecord(id).compose(this.<BaseMeetData<MeetRecordDetailBean>>getRequestTransformer()).compose(this.<BaseMeetData<MeetRecordDetailBean>>getLoadingTransformer()).subscribe(new MvpObserver<BaseMeetData<MeetRecordDetailBean>>(getView()) {
            @Override
            public void success(BaseMeetData<MeetRecordDetailBean> data) {
                handle(data);
            }

            public void handle(BaseMeetData<MeetRecordDetailBean> data) {
                MeetRecordDetailBean detailBean = data.data;
                // Passes the payload straight through; the view only reads the meeting name from
                // it.
                MeetItemUpdatePresenter.this.getView().showDetail(detailBean);
            }
        });
    }

    @Override
    public void deleteMeet(String id) {
        service.deleteMeeting(id).compose(this.<BaseMeetData>getRequestTransformer()).compose(this.<BaseMeetData>getLoadingTransformer()).subscribe(new MvpObserver<BaseMeetData>(getView()) {
            @Override
            public void success(BaseMeetData data) {
                handle(data);
            }

            public void handle(BaseMeetData data) {
                // The response body is not inspected; reaching success is what counts as a
                // completed delete, which closes the screen.
                MeetItemUpdatePresenter.this.getView().onDeleteSuccess();
            }
        });
    }

    @Override
    public void updateMeet(UpdateMeetParam param) {
        service.updateConferee(param).compose(this.<BaseMeetData>getRequestTransformer()).compose(this.<BaseMeetData>getLoadingTransformer()).subscribe(new MvpObserver<BaseMeetData>(getView()) {
            @Override
            public void success(BaseMeetData data) {
                handle(data);
            }

            public void handle(BaseMeetData data) {
                // As with delete, only reaching success matters; the view then toasts and
                // finishes.
                MeetItemUpdatePresenter.this.getView().onUpdateSuccess();
            }
        });
    }
}
