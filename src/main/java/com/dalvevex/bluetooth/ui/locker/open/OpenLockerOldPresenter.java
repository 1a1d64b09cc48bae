/*
 * Turns a cabinet's QR text into a deposit or withdraw request and shows the box the server
 * opened. Both actions share one request body builder and one subscription, so they differ only in
 * the endpoint called. Only a successful answer reaches the view.
 */
package com.dalvevex.bluetooth.ui.locker.open;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.bluetooth.api.BluetoothApi;
import com.dalvevex.bluetooth.bean.CodeScanObject;
import com.dalvevex.bluetooth.bean.locker.OldOpenLockerBean;

import io.reactivex.Observable;

/**
 * Old cabinets are opened by the server: each call names the cabinet by its QR text and answers
 * with the box it opened.
 */
public class OpenLockerOldPresenter extends BasePresenter<OpenLockerOldFragment> {

    private BluetoothApi bluetoothApi = ServiceLocator.getInstance().getBean(BluetoothApi.class);

    public OpenLockerOldPresenter(OpenLockerOldFragment view) {
        super(view);
    }

    public void deposit(String code) {
        open(bluetoothApi.depositLocker(scanObject(code)));
    }

    public void withdraw(String code) {
        open(bluetoothApi.withdrawLocker(scanObject(code)));
    }

    /**
     * The QR text is wrapped unchanged as the code of a CodeScanObject inside a RequestBean, the
     * body that both locker endpoints take.
     */
    private RequestBean<CodeScanObject> scanObject(String code) {
        CodeScanObject object = new CodeScanObject();
        object.code = code;
        RequestBean<CodeScanObject> bean = new RequestBean<>();
        bean.setObject(object);
        return bean;
    }

    private void open(Observable<BaseData<OldOpenLockerBean>> call) {
        // The request transformer is applied before the loading transformer, as in the other
        // presenters of this module.
        call.compose(this.<BaseData<OldOpenLockerBean>>getRequestTransformer())
                .compose(this.<BaseData<OldOpenLockerBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<OldOpenLockerBean>>(getView()) {
                    @Override
                    public void success(BaseData<OldOpenLockerBean> data) {
                        // data.data is handed on as it is; showOpened reads the cabinet name and
                        // box number from it.
                        getView().showOpened(data.data);
                    }
                });
    }
}
