/*
 * Serves the summary view in two ways: save reports completion after a fixed one-second delay
 * without any request, while updateSummary sends its parameter to the service's saveSummary and
 * calls onSummaryUpdated once that succeeds.
 */
package com.aldenex.meetrecord.meetminutes;

import android.os.Handler;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.UpdateSummaryParam;

public class SummaryPresenter extends BasePresenter<SummaryContract.SummaryView>
        implements SummaryContract.SummaryRequests {
    private final MeetRecordService meetApi;

    public SummaryPresenter(SummaryContract.SummaryView view) {
        super(view);
        // The service is fetched once from the shared locator and reused for every later request.
        meetApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);

    }


    @Override
    public void save() {
        // Handler() ties to the calling thread's looper, so save must run on a thread with one;
        // onSaveDone fires there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().onSaveDone();
            }
        },1000);
    }

    @Override
    public void updateSummary(UpdateSummaryParam param) {
        // Only the request transformer is composed here, not the loading one used by
        // MeetSavePresenter.updateSummary; onSummaryUpdated runs only through success, so a failed
        // request gives the view no callback from this code.
        meetApi.saveSummary(param).compose(this.getRequestTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(this.getView()) {
                    public void success(BaseMeetData meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData meetData) {
                        ((SummaryContract.SummaryView) SummaryPresenter.this.getView()).onSummaryUpdated();
                    }
                });
    }
}
