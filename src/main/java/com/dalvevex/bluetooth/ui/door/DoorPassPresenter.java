/*
 * Loads the user's granted Bluetooth doors for the door view, falling back to a local database
 * copy when the network request fails, and sends each open-door record either to the server or to
 * local storage. loadDoors fetches the grants by user id, copies a non-empty result into
 * BlueDataManager and then shows it. On either error callback it calls loadLocalList, which
 * queries the cache and hands the rows to showCachedDoors. The fromLocalCache flag is set by
 * whichever path last showed doors, and uploadOpenRecord reads it, so records made after a cached
 * display stay on the device.
 */
package com.dalvevex.bluetooth.ui.door;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.bluetooth.BlueBean;
import com.dalvevex.app.common.bean.log.OpenDoorLog;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.greendao.BlueDataManager;
import com.dalvevex.app.common.greendao.OpenDoorLogManager;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.api.BluetoothApi;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.dalvevex.bluetooth.bean.BlueUpLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the presenter side of OpendoorContract. The view given to the constructor is reached
 * through getView and checked with isViewActive before each showDoors call.
 */
public class DoorPassPresenter extends BasePresenter<OpendoorContract.OpendoorView> implements
        OpendoorContract.OpendoorPresenter {

    /**
     * True after a cached list was shown and false after a server list was. It starts false, so
     * records are uploaded until a cached list has been shown.
     */
    private boolean fromLocalCache;
    /**
     * App key of the last cached row mapped in showCachedDoors, passed with the cached list to
     * showDoors. The network path does not touch it and reads the key straight from the response.
     */
    private String currentAppKey;

    /**
     * API client taken once per presenter from ServiceLocator and used for both the grant query
     * and the record upload.
     */
    BluetoothApi bluetoothApi = ServiceLocator.getInstance().getBean(BluetoothApi.class);

    public DoorPassPresenter(OpendoorContract.OpendoorView view) {
        super(view);
    }

    @Override
    public void loadDoors() {
        // The request body carries only the current user id from DalvevexPrefs.
        RequestBean<Integer> bean = new RequestBean<Integer>();

        bean.setObject(DalvevexPrefs.getUserId());

        // For a given response, doOnNext runs before the observer's success, so the cache is
        // written before the list is shown.
        bluetoothApi.findBlueKeyGrant(bean)
                .compose(getRequestTransformer())
                .compose(RxTransformers2.<BaseData<BluePassJson>>singleIoToMainTransformer())
                .doOnNext(new Consumer<BaseData<BluePassJson>>() {

                    @Override
                    public void accept(BaseData<BluePassJson> baseData) throws Exception {
                        savePassList(baseData);
                    }

                    // Replaces the whole local cache with the response rows, stamping each with
                    // the response app key and the current time. When the result map is null or
                    // empty nothing is deleted, so the earlier cache survives; for example, a
                    // response with 0 rows leaves 5 previously cached doors in place.
                    public void savePassList(BaseData<BluePassJson> data) {
                        if (null == data)
                            return;
                        BluePassJson json = data.data;
                        if (null != json) {
                            String appKey = json.getAppKey();
                            List<BluePassJson.ResultMapBean> resultMap = json.getResultMap();
                            List<BlueBean> list = new ArrayList<>();
                            if (null != resultMap && resultMap.size() > 0) {
                                // The cache is cleared only once rows are known to exist, right
                                // before the new rows are inserted.
                                BlueDataManager.getInstance().deleteAllData();
                                for (BluePassJson.ResultMapBean bean : resultMap) {
                                    BlueBean b = new BlueBean(null, bean.getBluetoothCode(), bean.getDoorId(), bean.getDoorNumber(), bean.getProjectName(),
                                            bean.getEndTime(), bean.getStartTime(), bean.getProjectId(), appKey, new Date().getTime());
                                    list.add(b);
                                }
                                BlueDataManager.getInstance().insertBlueBeans(list);
                            }
                        }
                    }
                })
                .subscribe(new ResultObserver<BaseData<BluePassJson>>(getView()) {
                    @Override
                    public void success(BaseData<BluePassJson> result) {
                        String appKey = result.data.getAppKey();
                        List<BluePassJson.ResultMapBean> list = result.data.getResultMap();

                        // Skipped when the view is gone or the result map is null; an empty list
                        // is still shown.
                        if (DoorPassPresenter.this.isViewActive() && list != null) {
                            // Marks the display as live, so later open records go to the server.
                            fromLocalCache = false;
                            DoorPassPresenter.this.getView().showDoors(appKey, list);
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<BluePassJson> result, String code, String message) {
                        LogUtils.logDebug("operationError" + message);
                        // A server-side error code falls back to the cached doors, just as a
                        // transport failure does below.
                        loadLocalList();
                        return true;
                    }

                    @Override
                    public boolean error(Throwable t) {
                        LogUtils.logDebug("error" + t.getMessage());
                        loadLocalList();
                        return true;
                    }
                });
    }

    /**
     * Shows the cached doors after a 90 ms timer. The query runs in the timer's success callback,
     * after SchedulerTransformer has applied its threading.
     */
    public void loadLocalList() {
        Observable.timer(90, TimeUnit.MILLISECONDS)
                .compose(new SchedulerTransformer())
                .subscribe(new ApiObserver2<Long>() {
                    @Override
                    public void success(Long aLong) {
                        // Cut-off passed to the cache query: the value from
                        // DateUtils.dayOffsetDate(-3), parsed into milliseconds with the
                        // yyyy-MM-dd pattern.
                        long timeMills = DateUtils.parseMillisOrNow("yyyy-MM-dd", DateUtils.dayOffsetDate(-3));
                        List<BlueBean> list = BlueDataManager.getInstance().queryBlueBeansById(timeMills);
                        // Only a null result counts as empty here. A non-null empty list still
                        // goes to showCachedDoors and produces an empty display.
                        if (list != null)
                            showCachedDoors(list);
                        else {
                            ToastUtils.showSuccessToast(getContext().getString(R.string.blue_door_list_empty));
                            // When nothing is returned, the whole cache is cleared after the
                            // empty-list toast.
                            BlueDataManager.getInstance().deleteAllData();
                        }


                    }

                    @Override
                    public boolean error(Throwable t) {
                        // A timer failure shows the same empty-list toast but leaves the cache
                        // untouched.
                        ToastUtils.showSuccessToast(getContext().getString(R.string.blue_door_list_empty));
                        return true;
                    }

                    @Override
                    public boolean operationError(Long result, String code, String message) {
                        ToastUtils.showSuccessToast(getContext().getString(R.string.blue_door_list_empty));
                        return true;
                    }
                });


    }

    /**
     * Converts cached BlueBean rows into the ResultMapBean type the view displays, using a
     * one-item observable, then shows them as a cached list.
     */
    private void showCachedDoors(final List<BlueBean> cachedBeans) {
        Observable.create(new ObservableOnSubscribe<BlueBean>() {
            @Override
            public void subscribe(ObservableEmitter<BlueBean> e) {
                // Emits one placeholder bean only to trigger the map step; its contents are
                // ignored.
                e.onNext(new BlueBean());
            }
        })
                .compose(new SchedulerTransformer())
                .compose(RxTransformers2.<BlueBean>singleIoToMainTransformer())
                .map(new Function<BlueBean, List<BluePassJson.ResultMapBean>>() {
                    @Override
                    public List<BluePassJson.ResultMapBean> apply(BlueBean ignored) throws Exception {
                        List<BluePassJson.ResultMapBean> list = new ArrayList<>();
                        for (BlueBean cachedBean : cachedBeans) {
                            // Overwritten on every row, so the last row's key is the one passed to
                            // the view. An empty cache list leaves the earlier value.
                            currentAppKey = cachedBean.getAppKey();

                            BluePassJson.ResultMapBean localDoor = new BluePassJson.ResultMapBean();
                            // Cached doors get fixed flags (item type 0, not admin, closed) that
                            // are not read from the cached row.
                            localDoor.setItemType(0);
                            localDoor.setProjectId(cachedBean.getProjectId());
                            localDoor.setAdmin(false);
                            localDoor.setBluetoothCode(cachedBean.getBluetoothCode());
                            localDoor.setClose(true);
                            localDoor.setDoorId(cachedBean.getDoorId());
                            localDoor.setDoorName(cachedBean.getDoorName());
                            localDoor.setDoorNumber(cachedBean.getDoorName());
                            localDoor.setProjectName(cachedBean.getProjectName());
                            localDoor.setEndTime(cachedBean.getEndTime());
                            localDoor.setStartTime(cachedBean.getStartTime());
                            list.add(localDoor);
                        }

                        return list;
                    }
                })
                .subscribe(new ApiObserver2<List<BluePassJson.ResultMapBean>>() {
                    @Override
                    public void success(List<BluePassJson.ResultMapBean> result) {
                        notifyCachedList(result);
                    }

                    public void notifyCachedList(List<BluePassJson.ResultMapBean> list) {
                        if (isViewActive()) {
                            // Marks the display as cached, so uploadOpenRecord stores records
                            // locally until the next live load.
                            fromLocalCache = true;
                            getView().showDoors(currentAppKey, list);
                        }
                    }
                });
    }

    @Override
    public void uploadOpenRecord(String bluetoothCode, int doorId, long openTime) {
        // While a cached list is shown, the record is saved through OpenDoorLogManager with the
        // open time formatted by formatMinuteString, and no request is sent.
        if (fromLocalCache) {
            OpenDoorLog log = new OpenDoorLog();
            log.setBluetoothCode(bluetoothCode);
            log.setDoorId(doorId);
            log.setOpenTime(DateUtils.formatMinuteString(openTime));
            OpenDoorLogManager.getInstance().insertOpenDoorLog(log);
            return;
        }
        // Live path: the upload body holds the company id and user id from DalvevexPrefs plus the
        // door data.
        RequestBean<BlueUpLog> bean = new RequestBean<BlueUpLog>();
        BlueUpLog blueUpLog = new BlueUpLog();
        blueUpLog.setCompanyId(DalvevexPrefs.getCompanyId());
        blueUpLog.setUserId(DalvevexPrefs.getUserId());
        blueUpLog.setBlueToothCode(bluetoothCode);
        blueUpLog.setDoorId(doorId);
        blueUpLog.setTime(DateUtils.formatMinuteString(openTime));

        bean.setObject(blueUpLog);

        // The response is not used; success does nothing.
        bluetoothApi.uploadOpenDoorRecord(bean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData data) {

                    }
                });
    }
}
