/*
 * Drives the new-format locker screen step by step, between the server and the Bluetooth scan.
 * checkLocker asks whether the user holds a personal locker in the cabinet. findLocker checks that
 * the cabinet's lock was discovered and then asks for a temporary box. sendOpenCommand opens that
 * box, uploadOpenRecord records the open, and confirmOpen gives the box back. The locker field
 * links the steps: findLocker sets it and sendOpenCommand takes the app key from it, so findLocker
 * must succeed first.
 */
package com.dalvevex.bluetooth.ui.locker.open;

import cn.com.milevia.rfBleService.BleDevContext;
import cn.com.milevia.rfBleService.BleService;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.api.BluetoothApi;
import com.dalvevex.bluetooth.bean.locker.GetLockerBean;
import com.dalvevex.bluetooth.bean.locker.GetLockerParams;
import com.dalvevex.bluetooth.bean.locker.LockerBean;
import com.dalvevex.bluetooth.bean.locker.LockerListBean;
import com.dalvevex.bluetooth.bean.locker.OpenLockerParams;

/**
 * Locker flow for the new QR format. The code is the cabinet's Bluetooth lock id (18 hex digits);
 * the server hands out the box, the phone opens it over Bluetooth with the box number as the
 * command's flags.
 */
public class OpenLockerPresenter extends BasePresenter<OpenLockerContract.LockerView>
        implements OpenLockerContract.LockerPresenter {

    private BluetoothApi bluetoothApi = ServiceLocator.getInstance().getBean(BluetoothApi.class);
    /**
     * The temporary locker last given by the server; its key opens the lock.
     */
    private LockerBean locker;

    public OpenLockerPresenter(OpenLockerContract.LockerView view) {
        super(view);
    }

    /**
     * Asks whether the user has a personal locker in this cabinet.
     */
    @Override
    public void checkLocker(String code) {
        GetLockerParams params = new GetLockerParams();
        params.code = code;
        RequestBean<GetLockerParams> bean = new RequestBean<>();
        bean.setObject(params);
        bluetoothApi.findMyPersonalCabinets(bean)
                .compose(this.<BaseData<LockerListBean>>getRequestTransformer())
                .compose(this.<BaseData<LockerListBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<LockerListBean>>(getView()) {
                    @Override
                    public void success(BaseData<LockerListBean> data) {
                        // The answer counts as a locker only when data, its result list and at
                        // least one entry are all present, so null data or an empty list gives
                        // false.
                        getView().showLockerResult(data.data != null && data.data.getResults() != null
                                && data.data.getResults().size() > 0);
                    }

                    @Override
                    public boolean operationError(BaseData<LockerListBean> data, String code, String message) {
                        // Server errors and transport errors also report false, so each of the
                        // three overridden callbacks gives the view an answer.
                        getView().showLockerResult(false);
                        return false;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        getView().showLockerResult(false);
                        return false;
                    }
                });
    }

    /**
     * The cabinet must be among the locks the scan has seen; then the server gives the user a
     * temporary locker in it.
     */
    @Override
    public void findLocker(String code, BleService.RfBleKey bleKey) {
        // The lock must have been heard before the server is asked, so no temporary box is
        // requested for a cabinet out of range. A missing key is treated the same as an unseen
        // lock.
        if (bleKey == null || findDevice(bleKey, code) == null) {
            getView().showNoLocker();
            return;
        }
        GetLockerParams params = new GetLockerParams();
        params.code = code;
        RequestBean<GetLockerParams> bean = new RequestBean<>();
        bean.setObject(params);
        bluetoothApi.applyForTempCabinet(bean)
                .compose(this.<BaseData<GetLockerBean>>getRequestTransformer())
                .compose(this.<BaseData<GetLockerBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<GetLockerBean>>(getView()) {
                    @Override
                    public void success(BaseData<GetLockerBean> data) {
                        // Overwrites the locker from any earlier call, with null too when the
                        // answer has none, so sendOpenCommand uses the box from the latest answer.
                        locker = data.data == null ? null : data.data.getLocker();
                        if (locker == null) {
                            getView().showNoLocker();
                        } else {
                            getView().showLocker(locker);
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<GetLockerBean> data, String code, String message) {
                        // Any server error here is shown as the user being unbound, whatever its
                        // message.
                        getView().showUnbound();
                        return false;
                    }
                });
    }

    /**
     * The result of a started command reaches the activity's OnCompletedListener.
     */
    @Override
    public void sendOpenCommand(BleService.RfBleKey bleKey, String code, int lockerId) {
        // The lock is searched for again in the current scan results rather than kept from
        // findLocker. lockerId goes in as the command's flags, and a nonzero return means the
        // command did not start, so a tip is shown at once.
        BleDevContext device = findDevice(bleKey, code);
        if (device == null || bleKey.openDoor(device.mac, lockerId, locker.getAppKey()) != 0) {
            getView().showTip(getContext().getString(R.string.blue_locker_open_error));
        }
    }

    @Override
    public void uploadOpenRecord(String code, int lockerId) {
        // Sent without the loading transformer; the empty success discards the answer.
        bluetoothApi.openTempCabinet(lockerParams(code, lockerId))
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {

                    }
                });
    }

    /**
     * Gives the temporary locker back.
     */
    @Override
    public void confirmOpen(String code, int lockerId) {
        bluetoothApi.leaveCabinet(lockerParams(code, lockerId))
                .compose(this.<BaseData>getRequestTransformer())
                .compose(this.<BaseData>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        getView().showOpenSuccess();
                    }

                    @Override
                    public boolean operationError(BaseData data, String code, String message) {
                        // The server's message becomes the failure tip.
                        getView().showOpenFailure(message);
                        return true;
                    }
                });
    }

    /**
     * Builds the body shared by the record call and the give-back call: the cabinet code plus the
     * box number as cabinetDetailNo.
     */
    private RequestBean<OpenLockerParams> lockerParams(String code, int lockerId) {
        OpenLockerParams params = new OpenLockerParams();
        params.code = code;
        params.cabinetDetailNo = lockerId;
        RequestBean<OpenLockerParams> bean = new RequestBean<>();
        bean.setObject(params);
        return bean;
    }

    /**
     * The lock the scan has seen whose id, as hex digits, is the code; null when there is none.
     */
    public static BleDevContext findDevice(BleService.RfBleKey bleKey, String code) {
        // Each id byte becomes two uppercase hex digits. Masking with 0xff turns a byte of -1 into
        // FF instead of the sign-extended FFFFFFFF. The comparison ignores case, and the first
        // match in scan order wins.
        for (BleDevContext device : bleKey.getDiscoveredDevices()) {
            StringBuilder id = new StringBuilder();
            for (byte b : device.mac) {
                id.append(String.format("%02X", b & 0xff));
            }
            if (id.toString().equalsIgnoreCase(code)) {
                return device;
            }
        }
        // Also the result when the scan has discovered nothing.
        return null;
    }
}
