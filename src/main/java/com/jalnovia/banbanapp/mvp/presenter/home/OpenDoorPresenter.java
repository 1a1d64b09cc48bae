/*
 * Builds the list of doors for the open-door screen and gives it to the view's RecyclerView.
 * handStart asks the server for the user's door grants, replaces all stored passes with the answer
 * and shows it; queryDbData shows the stored passes instead. Both paths end in showDoors, which
 * marks each door by whether its Bluetooth code matches a lock the view's Bluetooth key has
 * discovered, and then ends the view's refresh.
 */
package com.jalnovia.banbanapp.mvp.presenter.home;

import android.app.Activity;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.bluetooth.BlueBean;
import com.dalvevex.app.common.greendao.BlueDataManager;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.google.gson.reflect.TypeToken;
import com.jalnovia.banbanapp.adapter.home.OpenDoorQuick;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.OpenDoorView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.NetCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.com.milevia.rfBleService.BleDevContext;
import cn.com.milevia.rfBleService.BleService;

/**
 * Presenter of the older door screen (ClickopenActivity): lists the doors the user may open, from
 * the server (handStart) or from the passes stored at the last load (queryDbData, when the server
 * can't be reached). A door whose lock the Bluetooth key has seen gets the sliding open button.
 */
public class OpenDoorPresenter extends BasePresenter<OpenDoorView> {

    private final Activity activity;

    public OpenDoorPresenter(Activity activity, OpenDoorView view) {
        this.activity = activity;
        addachView(view);
    }

    public void handStart() {
        doNet("secDoor/findGrantByUserIdAndKey", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // The request's object is the signed-in user's id, taken from SharedManager.
                map.put("object", SharedManager.getuesrID());
            }
        }, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                BaseData<BluePassJson> data = GsonUtils.getGsonHelper().fromJson(response,
                        new TypeToken<BaseData<BluePassJson>>() { }.getType());
                // A reply without data gives an empty door list and a null app key, so the stored
                // passes are still cleared and an empty list is shown.
                List<BluePassJson.ResultMapBean> doors = data.data == null ? null : data.data.getResultMap();
                String appKey = data.data == null ? null : data.data.getAppKey();
                if (doors == null) {
                    doors = new ArrayList<>();
                }
                List<BlueBean> stored = new ArrayList<>();
                for (BluePassJson.ResultMapBean door : doors) {
                    // Each stored pass copies the door's fields, plus the reply's app key and the
                    // time of this load in milliseconds.
                    stored.add(new BlueBean(null, door.getBluetoothCode(), door.getDoorId(), door.getDoorNumber(), door.getProjectName(),
                            door.getEndTime(), door.getStartTime(), door.getProjectId(), appKey, new Date().getTime()));
                }
                // Deleting before inserting leaves the stored passes equal to this reply's doors,
                // with none left over from earlier loads.
                BlueDataManager.getInstance().deleteAllData();
                BlueDataManager.getInstance().insertBlueBeans(stored);
                showDoors(doors, appKey);
            }

            @Override
            public void onError(String response, PublicBean publicBean) {
                // The view may already be detached when the request fails, so nothing is touched
                // in that case.
                if (mView == null) {
                    return;
                }
                mView.refreshEnd();
                // When no parsed server answer is available, a fixed network-error text is shown;
                // otherwise the server's message is shown.
                mView.showToastMessage(publicBean == null ? "网络异常" : publicBean.getMessage());
            }
        });
    }

    public void queryDbData() {
        List<BluePassJson.ResultMapBean> doors = new ArrayList<>();
        // The app key of the last stored pass read is used; with no stored passes, it stays null
        // and the list is empty.
        String appKey = null;
        for (BlueBean bean : BlueDataManager.getInstance().loadAllBlueBeans()) {
            BluePassJson.ResultMapBean door = new BluePassJson.ResultMapBean();
            door.setBluetoothCode(bean.getBluetoothCode());
            door.setDoorId(bean.getDoorId());
            door.setDoorName(bean.getDoorName());
            door.setProjectName(bean.getProjectName());
            door.setProjectId(bean.getProjectId());
            doors.add(door);
            appKey = bean.getAppKey();
        }
        showDoors(doors, appKey);
    }

    private void showDoors(List<BluePassJson.ResultMapBean> doors, String appKey) {
        if (mView == null) {
            return;
        }
        BleService.RfBleKey key = mView.getBlueKey();
        List<String> seen = new ArrayList<>();
        for (BleDevContext device : key.getDiscoveredDevices()) {
            StringBuilder code = new StringBuilder();
            // Each MAC byte becomes two uppercase hex digits, so the bytes 0x0A and 0xFF give
            // "0AFF".
            for (byte b : device.mac) {
                code.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            seen.add(code.toString());
        }
        for (BluePassJson.ResultMapBean door : doors) {
            String code = door.getBluetoothCode();
            // A door gets type 1 only when its code has at least 18 characters and its first 18,
            // uppercased, exactly equal a discovered code. A null or shorter code, or no match,
            // gives type 0.
            door.setItemType(code != null && code.length() >= 18 && seen.contains(code.substring(0, 18).toUpperCase(Locale.US)) ? 1 : 0);
        }
        // A new adapter is built on every call, holding the door list, the app key, the Bluetooth
        // key and the activity.
        mView.getRecyclerView().setAdapter(new OpenDoorQuick(doors, appKey, key, activity));
        mView.refreshEnd();
    }
}
