/*
 * Pairs the door screen's presenter and view: the presenter loads doors and uploads open records,
 * and the view receives the app key and server door list through showDoors.
 */
package com.dalvevex.bluetooth.ui.door;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.bluetooth.bean.BluePassJson;

import java.util.List;

public interface OpendoorContract {
    interface OpendoorPresenter extends Presenter {
        void loadDoors();

        void uploadOpenRecord(String bluetoothCode, int doorId, long openTime);

    }

    interface OpendoorView extends MvpView<OpendoorPresenter> {
        void showDoors(String appKey, List<BluePassJson.ResultMapBean> resultMap);
    }
}
