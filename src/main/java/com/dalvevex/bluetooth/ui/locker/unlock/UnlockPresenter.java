/*
 * Loads the user's personal lockers from the server. On unlock it walks them in order and sends an
 * open command to the first whose cabinet the Bluetooth scan has discovered, matched through
 * OpenLockerPresenter.findDevice. The two fields carry state between calls: loadLockers fills the
 * list, unlock picks the locker, and uploadOpenRecord reports that same locker once the fragment
 * sees a success. The calls therefore have to come in that order.
 */
package com.dalvevex.bluetooth.ui.locker.unlock;

import cn.com.milevia.rfBleService.BleDevContext;
import cn.com.milevia.rfBleService.BleService;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.bluetooth.api.BluetoothApi;
import com.dalvevex.bluetooth.bean.locker.GetLockerParams;
import com.dalvevex.bluetooth.bean.locker.LockerListBean;
import com.dalvevex.bluetooth.bean.locker.OpenLockerParams;
import com.dalvevex.bluetooth.ui.locker.open.OpenLockerPresenter;

import java.util.List;

/**
 * Loads the user's personal lockers and opens the one whose cabinet the scan has seen, with the
 * box number as the command's flags.
 */
public class UnlockPresenter extends BasePresenter<UnlockFragment> {

    private BluetoothApi bluetoothApi = ServiceLocator.getInstance().getBean(BluetoothApi.class);
    private List<LockerListBean.ResultsBean> lockers;
    /**
     * The locker the last command was sent to.
     */
    private LockerListBean.ResultsBean opening;

    public UnlockPresenter(UnlockFragment view) {
        super(view);
    }

    /**
     * The answer is cached for the locker list screen (one day), and the user is remembered as a
     * locker holder so the locker entry opens this screen directly.
     */
    public void loadLockers() {
        RequestBean<GetLockerParams> bean = new RequestBean<>();
        bean.setObject(new GetLockerParams());
        bluetoothApi.findMyPersonalCabinets(bean)
                .compose(this.<BaseData<LockerListBean>>getRequestTransformer())
                .compose(this.<BaseData<LockerListBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<LockerListBean>>(getView()) {
                    @Override
                    public void success(BaseData<LockerListBean> data) {
                        // Null data gives a null list, which skips both cache writes and reaches
                        // the view as no lockers. An empty list is still cached but does not mark
                        // the user as a holder.
                        lockers = data.data == null ? null : data.data.getResults();
                        if (lockers != null) {
                            // The whole answer is stored as JSON, not only the list.
                            CacheManager.getInstance().putObjectWithExpiry(AppConfig2.getInstance().lockerListKey,
                                    GsonUtils.getGson().toJson(data), 86400);
                            if (lockers.size() > 0) {
                                CacheManager.getInstance().putObject(AppConfig2.getInstance().cabinetUserKey,
                                        String.valueOf(DalvevexPrefs.getUserId()));
                            }
                        }
                        getView().showLockers(lockers);
                    }
                });
    }

    /**
     * The answer reaches the activity's OnCompletedListener when the command was sent.
     */
    public void unlock(BleService.RfBleKey bleKey) {
        // Only the first locker in range is opened, even when several are. When the list is null
        // or no locker is in range, the view is told there is none.
        if (lockers != null) {
            for (LockerListBean.ResultsBean locker : lockers) {
                BleDevContext device = OpenLockerPresenter.findDevice(bleKey, locker.getCode());
                if (device != null) {
                    opening = locker;
                    int started = bleKey.openDoor(device.mac, locker.getCabinetDetailNo(), locker.getAppKey());
                    // A nonzero start code goes straight to showOpenResult, which treats any
                    // nonzero value as a failure. On 0 the lock's own answer arrives later through
                    // the activity.
                    if (started != 0) {
                        getView().showOpenResult(started);
                    }
                    return;
                }
            }
        }
        getView().showNoLocker();
    }

    public void uploadOpenRecord() {
        OpenLockerParams params = new OpenLockerParams();
        // Uses the locker chosen by the last unlock; the record carries its cabinet code and box
        // number.
        params.code = opening.getCode();
        params.cabinetDetailNo = opening.getCabinetDetailNo();
        RequestBean<OpenLockerParams> bean = new RequestBean<>();
        bean.setObject(params);
        bluetoothApi.openPersonalCabinet(bean)
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {

                    }
                });
    }
}
