/*
 * Loads workstation booking pages and signs or ends single bookings through one API service
 * resolved when the presenter is built. Every response is checked for status "0000". On that
 * status, list loads push the records and the total to the view, while sign and end report success
 * to the view. Otherwise sign and end show the server's message as an error toast. Sign and end
 * also pass through getLoadingTransformer, which the list load does not.
 */
package com.dalvevex.meetingroom.mvp.order;

import com.dalvevex.app.common.bean.BaseGongWeiData;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.meetingroom.api.MeetingRoomGongWeiApi;
import com.dalvevex.meetingroom.bean.MRGongWeiBean;
import com.dalvevex.meetingroom.bean.MRGongWeiParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WorkStationPresenterImpl extends BasePresenter<WorkStationContract.WorkStationView> implements WorkStationContract.WorkStationPresenter {

    private final MeetingRoomGongWeiApi apiService;

    public WorkStationPresenterImpl(WorkStationContract.WorkStationView view) {
        super(view);
        apiService = ServiceLocator.getInstance().getBean(MeetingRoomGongWeiApi.class);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void loadWorkStations(int pageNo, int type) {

        MRGongWeiParams params = new MRGongWeiParams();
        // Ten records per page, with pageNo sent exactly as given.
        params.setPageSize(10);
        params.setPageNo(pageNo);
        apiService.findOrderRecords(params)
                .compose(getRequestTransformer())
                .subscribe(new Observer<BaseGongWeiData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGongWeiData baseGongWeiData) {
                        handleData(baseGongWeiData);
                    }

                    public void handleData(BaseGongWeiData<MRGongWeiBean> baseGongWeiData){
                        // Any other status leaves the view untouched, and transport errors are
                        // only printed.
                        if (baseGongWeiData.status.equals("0000")) {
                            // Records go out before the total, so showTotalCount always follows
                            // showWorkStations.
                            getView().showWorkStations(baseGongWeiData.res_data.getReulst());
                            getView().showTotalCount(baseGongWeiData.res_data.getTotalCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void signWorkStation(int orderId) {

        // signWorkStation submits through advanceEndOrder, and endWorkStation below submits
        // through updateAppletOrder. A success status calls onSignSuccess here and onEndSuccess
        // there.
        apiService.advanceEndOrder(orderId).compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new Observer<BaseGongWeiData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGongWeiData o) {
                       handleData(o);
                    }

                    public void handleData(BaseGongWeiData baseData){
                        // Any other status toasts the server's message, and a failed request calls
                        // no view method.
                        if (baseData.status.equals("0000")){
                            getView().onSignSuccess();
                        }else {
                            ToastUtils.showErrorToast(baseData.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void endWorkStation(int orderId) {
        apiService.updateAppletOrder(orderId).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(new Observer<BaseGongWeiData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseGongWeiData o) {
                handleData(o);
            }

            public void handleData(BaseGongWeiData baseData){
                // Same handling as sign: "0000" calls onEndSuccess, and any other status toasts
                // the server's message.
                if (baseData.status.equals("0000")){
                    getView().onEndSuccess();
                }else {
                    ToastUtils.showErrorToast(baseData.message);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
