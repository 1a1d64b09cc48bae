/*
 * Shows the doors that are both returned by the server and found nearby, and runs the unlock
 * gesture. Server doors arrive through showDoors and scanned addresses through
 * setScannedAddresses; each calls refreshDoorList, which intersects them into the picker. A
 * completed DoorView slide calls unlockDoor, which sends the open command through the activity's
 * RfBleKey and starts a countdown. The result returns as showOpenResult, from the activity's
 * listener or as a timeout when the countdown ends first. The isOpen flag, re-armed by release,
 * lets only one attempt run at a time.
 */
package com.dalvevex.bluetooth.ui.door;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.milevia.rfBleService.BleService;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.dalvevex.bluetooth.widget.CircleProgressView;
import com.dalvevex.bluetooth.widget.DoorView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁显示，并提供蓝牙开门界面和方法
 */
public class OpendoorFragment extends BaseViewImplFragment<OpendoorContract.OpendoorPresenter>
        implements OpendoorContract.OpendoorView, View.OnClickListener {


    TextView statusText;
    DoorView doorView;
    CircleProgressView progressView;
    WheelPicker wheelPicker;
    /**
     * False until the permission callback reports success; the refresh button only rescans when it
     * is true.
     */
    private boolean permissionGranted;
    /**
     * The activity's own address list object, which it clears and refills on each scan.
     */
    private List<String> scannedAddresses;

    private OpendoorActivity activity;
    /**
     * matchedDoors and doorNames stay parallel, entry i of one naming entry i of the other, so a
     * picker position indexes matchedDoors directly.
     */
    private List<BluePassJson.ResultMapBean> matchedDoors = new ArrayList<BluePassJson.ResultMapBean>();
    private List<String> doorNames = new ArrayList<String>();
    private String appKey;
    /**
     * bluetoothCode, doorId and openTime are saved when the command is sent and uploaded only on a
     * success result.
     */
    private String bluetoothCode;
    private int doorId;
    private long openTime;

    /**
     * Together with an empty resultMap this selects the no-door state in refreshDoorList.
     */
    private boolean noDoorFound;//服务器未返回门禁信息
    private List<BluePassJson.ResultMapBean> resultMap;
    /**
     * True means ready for a new attempt; unlockDoor sets it false while a command is pending and
     * release sets it back.
     */
    private boolean isOpen = true;

    public static OpendoorFragment newInstance() {
        return new OpendoorFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.blue_fragment_opendoor_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext instanceof OpendoorActivity) {
            activity = (OpendoorActivity) mContext;
        }
        bindViews(view);
        // Permission request, the activity's first Bluetooth check and the server request start
        // together; whichever of showDoors and setScannedAddresses arrives last decides the shown
        // list.
        requestPermissions();
        activity.scheduleBluetoothCheck();
        mPresenter.loadDoors();
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object item, int position) {
                // Choosing another door while active cancels the pending timeout and returns the
                // views to the ready state.
                if (item != null && matchedDoors != null && matchedDoors.size() > position) {
                    if (isActive()) {
                        release();
                        progressView.setBackgroundResource(R.drawable.icon_fingerprint);
                        progressView.reset();
                        statusText.setText(getString(R.string.blue_open_door));
                        doorView.reset();
                    }
                }
            }
        });

        doorView.setOnUnLockListener(new DoorView.UnlockListener() {
            @Override
            public void onUnlock(boolean isFinish) {
                unlockDoor(isFinish);
            }
        });
    }

    private void bindViews(View view) {
        statusText = view.findViewById(R.id.tv_info);
        doorView = view.findViewById(R.id.fragment_opendoor);
        progressView = view.findViewById(R.id.opendoor_iv);
        wheelPicker = view.findViewById(R.id.fragment_whellpicker);
        view.findViewById(R.id.fragment_opendoor_tv_refresh).setOnClickListener(this);
    }


    /**
     * synchronized together with the isOpen check means repeated unlock callbacks send at most one
     * command until release runs.
     */
    private synchronized void unlockDoor(boolean isFinish) {
        if (isFinish && isOpen) {
            isOpen = false;
            BleService.RfBleKey rfBleKey = activity.getRfBleKey();
            // The size check confirms the picker still shows the current matchedDoors, so its
            // position picks the right door; otherwise the user is asked to reload the list.
            if (wheelPicker.getVisibility() == View.VISIBLE && matchedDoors.size() == wheelPicker.getData().size()) {
                int currentItemPosition = wheelPicker.getCurrentItemPosition();
                BluePassJson.ResultMapBean resultMapBean = matchedDoors.get(currentItemPosition);
                if (appKey == null) {
                    appKey = "YOUR_APP_KEY";
                }
                // A matched code equals an 18-digit scanned address, so substring(0, 18) keeps the
                // whole code, which hexToBytes turns into 9 bytes.
                rfBleKey.openDoor(hexToBytes(resultMapBean.getBluetoothCode().substring(0, 18)), 0x1e, appKey);
                bluetoothCode = resultMapBean.getBluetoothCode();
                doorId = resultMapBean.getDoorId();
                openTime = DateUtils.currentMillis();
                statusText.setText(R.string.blue_open_dooring);

                progressView.start();
                reset();
            } else {
                ToastUtils.showErrorToast(getString(R.string.blue_door_list_again));
                doorView.reset();
                progressView.reset();
            }
        }
    }

    private io.reactivex.disposables.Disposable timerDisposable;

    /**
     * Six-step countdown whose ticks and errors are ignored; on completion, if isOpen is still
     * false because no showOpenResult ran, it reports code 0x03, the timeout. release disposes it.
     */
    private void reset() {
        timerDisposable = CountdownObservable.countdown(6)
                .compose(new SchedulerTransformer(bindToLifecycle()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onTick((Integer) o);
                    }

                    public void onTick(Integer integer) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (!isOpen) {
                            showOpenResult(0x03);
                        }

                    }
                });
    }

    @Override
    public void showDoors(String appKey, List<BluePassJson.ResultMapBean> resultMap) {
        // A null or empty list marks the server list as empty for refreshDoorList.
        if (resultMap == null || resultMap.size() == 0) {
            noDoorFound = true;
        } else {
            noDoorFound = false;
        }
        this.appKey = appKey;
        this.resultMap = resultMap;
        refreshDoorList();
    }


    /**
     * Cancels a pending timeout and re-arms unlocking.
     */
    private void release() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            LogUtils.logDebug("unSubscribe");
            timerDisposable.dispose();
        }
        isOpen = true;
    }

    public void setScannedAddresses(List<String> scannedAddresses) {
        this.scannedAddresses = scannedAddresses;
        refreshDoorList();
    }


    /**
     * Rebuilds the matches from scratch, checking no server doors, then no scanned addresses, then
     * matching. If resultMap is still null but addresses exist, matching is skipped and the views
     * stay as they were.
     */
    private void refreshDoorList() {
        doorNames.clear();
        matchedDoors.clear();
        if ((resultMap == null || resultMap.size() == 0) && noDoorFound) {
            doorView.setEmpty();
            progressView.setBackgroundResource(R.drawable.icon_fingerprint);
            statusText.setText(R.string.blue_no_door);
            DialogUtils.dismissSweetDialog();
            return;
        }
        if (scannedAddresses == null || scannedAddresses.size() == 0) {
            DialogUtils.dismissSweetDialog();
            wheelPicker.setVisibility(View.INVISIBLE);
            statusText.setText(R.string.blue_no_search_door_list);
            doorView.setEmpty();
            return;
        }
        if (resultMap != null) {
            // Scan order drives the result: for each address only the first server door with an
            // equal code is taken.
            for (String address : scannedAddresses) {
                for (BluePassJson.ResultMapBean resultBean : resultMap) {
                    String bluetoothCode = resultBean.getBluetoothCode();
                    if (bluetoothCode != null && bluetoothCode.equals(address)) {
                        matchedDoors.add(resultBean);
                        doorNames.add(resultBean.getDoorName());
                        break;
                    }
                }
            }
            if (doorNames.size() != 0) {
                wheelPicker.setVisibility(View.VISIBLE);
                wheelPicker.setData(doorNames);
                statusText.setText(R.string.blue_open_door);
                doorView.reset();
            } else {
                wheelPicker.setVisibility(View.INVISIBLE);
                statusText.setText(R.string.blue_no_search_door_list);
                doorView.setEmpty();
            }
            // With three or more doors the second is preselected; e.g. names [A, B, C] start on B.
            if (doorNames.size() >= 3) {
                wheelPicker.setSelectedItemPosition(1);
            }

        }
        DialogUtils.dismissSweetDialog();
    }


    /**
     * Accepts exactly 18 hex digits, otherwise null, and yields 9 signed bytes; pairs above 0x7F
     * move into the negative range, e.g. "80" gives 128 - 255 - 1 = -128 and "FF" gives -1, while
     * "7F" stays 127.
     */
    public static byte[] hexToBytes(String hexValue) {
        if (hexValue.length() != 18) {
            return null;
        }
        byte[] bytes = new byte[hexValue.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String subStr = hexValue.substring(i * 2, i * 2 + 2);
            if (Integer.valueOf(subStr, 16) > 0x7F) {
                bytes[i] = (byte) (Integer.valueOf(subStr, 16) - 0xFF - 1);
            } else {
                bytes[i] = Byte.valueOf(subStr, 16);
            }
        }

        return bytes;
    }

    /**
     * Asks for phone-state and both location permissions at once; the outcome only sets
     * permissionGranted.
     */
    private void requestPermissions() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                permissionGranted = true;
            }

            @Override
            public void onPermissionFaild() {
                permissionGranted = false;
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 0x00 is success and also uploads the record saved by unlockDoor; 0x01 and 0x02 are failures
     * with their own messages, 0x03 the timeout; any other value keeps the text but shows the
     * failure icon. release runs first so the timeout cannot fire after a result.
     */
    public void showOpenResult(int openResult) {
        release();
        int rightIcon = R.drawable.blue_opendoor_fail;
        // Null means the views were never bound, so nothing is drawn.
        if (statusText == null) {
            return;
        }

        switch (openResult) {
            case 0x00:
                rightIcon = R.drawable.blue_opendoor_success;
                statusText.setText(R.string.blue_opendoor_success);
                mPresenter.uploadOpenRecord(bluetoothCode, doorId, openTime);
                break;
            case 0x01:
                rightIcon = R.drawable.blue_opendoor_fail;
                statusText.setText(R.string.blue_opendoor_pass_error);
                break;
            case 0x02:
                rightIcon = R.drawable.blue_opendoor_fail;
                statusText.setText(R.string.blue_opendoor_error);
                break;
            case 0x03:
                rightIcon = R.drawable.blue_opendoor_fail;
                statusText.setText(R.string.blue_opendoor_timeout);
                break;
        }
        progressView.setIsOpen(true, rightIcon);
        doorView.reset();
    }

    /**
     * The cast requires the list given to showDoors to be an ArrayList; null until the server list
     * arrives.
     */
    public ArrayList<BluePassJson.ResultMapBean> getResultMap() {
        if (resultMap != null) {
            return (ArrayList<BluePassJson.ResultMapBean>) resultMap;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (201 == requestCode) {
            requestPermissions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (doorView != null) {
            doorView.onDestroy();
        }
        if (progressView != null) {
            progressView.reset();
        }
        // Disposes a pending timeout so its completion cannot touch the destroyed views.
        release();
    }

    @Override
    public void onClick(View v) {
        // Without permission a tap only asks again; with it the views reset and the activity
        // re-checks the adapter, which returns here through setScannedAddresses.
        if (v.getId() == R.id.fragment_opendoor_tv_refresh) {
            if (permissionGranted) {
                release();
                progressView.reset();
                progressView.setBackgroundResource(R.drawable.icon_fingerprint);
                statusText.setText(R.string.blue_search_door);
                doorNames.clear();
                matchedDoors.clear();
                activity.checkBluetoothAdapter();
            } else {
                requestPermissions();
            }
        }
    }
}
