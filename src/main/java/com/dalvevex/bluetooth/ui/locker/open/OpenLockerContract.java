package com.dalvevex.bluetooth.ui.locker.open;

import cn.com.milevia.rfBleService.BleService;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.bluetooth.bean.locker.LockerBean;

/**
 * Contract of the locker screen for the new QR format. code is the cabinet's code from the QR
 * text, lockerId the number of the box in it.
 */
public interface OpenLockerContract {

    interface LockerView extends MvpView<LockerPresenter> {

        /**
         * true when the user has a personal locker in this cabinet.
         */
        void showLockerResult(boolean success);

        void showLocker(LockerBean locker);

        void showNoLocker();

        void showUnbound();

        void showOpenTimeout();

        void showTip(String tip);

        void showScanFailure();

        void showOpenSuccess();

        void showOpenFailure(String tip);
    }

    interface LockerPresenter extends Presenter {

        void checkLocker(String code);

        void findLocker(String code, BleService.RfBleKey bleKey);

        void sendOpenCommand(BleService.RfBleKey bleKey, String code, int lockerId);

        void uploadOpenRecord(String code, int lockerId);

        void confirmOpen(String code, int lockerId);
    }
}
