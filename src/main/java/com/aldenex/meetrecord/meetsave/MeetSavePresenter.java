/*
 * Backs the save fragment with the meeting-record service. Every request composes both the request
 * and the loading transformer and, on success, hands the response's data or a done signal to the
 * matching view method; view callbacks run only through success.
 */
package com.aldenex.meetrecord.meetsave;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.bean.MeetReportParam;
import com.aldenex.meetrecord.bean.UpdateSummaryParam;

import java.util.ArrayList;
import java.util.List;

public class MeetSavePresenter extends BasePresenter<MeetSaveContract.MeetSaveView> implements MeetSaveContract.MeetSaveRequests{

    private final MeetRecordService meetApi;

    public MeetSavePresenter(MeetSaveContract.MeetSaveView view) {
        super(view);
        // The service is fetched once from the locator and reused.
        meetApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);
    }

    @Override
    public void loadMeetDetail(String meetId) {
        // The response's data field goes to showMeetDetail as it is; the fragment ignores a null
        // value.
        meetApi.queryMeetingRecord(meetId).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData<MeetRecordDetailBean>>(this.getView()) {
                    public void success(BaseMeetData<MeetRecordDetailBean> meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData<MeetRecordDetailBean> data) {
                        MeetRecordDetailBean recordDetailBeans = data.data;
                        ((MeetSaveContract.MeetSaveView)MeetSavePresenter.this.getView()).showMeetDetail(recordDetailBeans);
                    }
                });
    }

    @Override
    public void loadMeetPersons(String meetId) {
        // The list goes to showMeetPersons unchanged, where each conference user id is parsed as a
        // long.
        meetApi.queryConfereeInfo(meetId).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData<List<MeetPersonBean>>>(this.getView()) {
                    public void success(BaseMeetData<List<MeetPersonBean>> meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData<List<MeetPersonBean>> data) {
                        List<MeetPersonBean> personBeans = data.data;
                        ((MeetSaveContract.MeetSaveView)MeetSavePresenter.this.getView()).showMeetPersons(personBeans);
                    }
                });
    }

    @Override
    public void updateMeet(UpdateMeetParam param) {
        meetApi.updateConferee(param).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(this.getView()) {
                    public void success(BaseMeetData meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData meetData) {
                        ((MeetSaveContract.MeetSaveView)MeetSavePresenter.this.getView()).onFinished();
                    }
                });
    }

    @Override
    public void reportMeeting(String meetingId, List<UserBean> users) {
        // One report entry per user, holding only its userId, e.g. three users give three entries;
        // users must not be null, and an empty list sends a report with no recipients.
        MeetReportParam reportParam = new MeetReportParam();
        reportParam.setMeetingId(meetingId);
        List<MeetReportParam.ReportUserListBean> reportUserList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            MeetReportParam.ReportUserListBean bean = new MeetReportParam.ReportUserListBean();
            bean.setUserId(users.get(i).userId);
            reportUserList.add(bean);
        }
        reportParam.setReportUserList(reportUserList);

        // MeetSaveFragment's onReportSuccess is empty, so success changes nothing on screen.
        meetApi.reportMeetSummary(reportParam).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(this.getView()) {
                    public void success(BaseMeetData meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData meetData) {
                        ((MeetSaveContract.MeetSaveView) MeetSavePresenter.this.getView()).onReportSuccess();
                    }
                });
    }

    @Override
    public void updateSummary(UpdateSummaryParam param) {
        // Same service call as SummaryPresenter.updateSummary but with the loading transformer
        // added; the fragment's onSummaryUpdated does nothing.
        meetApi.saveSummary(param).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(this.getView()) {
                    public void success(BaseMeetData meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData meetData) {
                        ((MeetSaveContract.MeetSaveView) MeetSavePresenter.this.getView()).onSummaryUpdated();
                    }
                });
    }
}
