/*
 * Adapter for a list of doors: rows of item type 1 get a sliding button, and rows of type 0 show
 * only a label. Sliding to open calls openDoor on the stored BLE key with bytes from the door's
 * Bluetooth code and with VK. A zero result shows a progress dialog and posts a MessageEvent on
 * the default EventBus.
 */
package com.jalnovia.banbanapp.adapter.home;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.com.milevia.rfBleService.BleService;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ClickopenActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.jalnovia.banbanapp.custom.MyMoveBtn;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenDoorQuick extends BaseMultiItemQuickAdapter<BluePassJson.ResultMapBean,BaseViewHolder> {

    private BleService.RfBleKey rfBlueKey;
    private String VK;
    private Activity activity;
    public OpenDoorQuick(List<BluePassJson.ResultMapBean> data, String VK, BleService.RfBleKey rfBleKey, Activity activity) {
        super(data);
        this.VK = VK;
        this.rfBlueKey = rfBleKey;
        this.activity = activity;
        // BaseMultiItemQuickAdapter picks each row's layout from the bean's getItemType, so only
        // types 1 and 0 are mapped.
        addItemType(1, R.layout.view_clickopen);
        addItemType(0,R.layout.view_clickclose);
    }

    /**
     * This constructor registers no item types and leaves VK, the BLE key and the activity null.
     */
    public OpenDoorQuick(List<BluePassJson.ResultMapBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final BluePassJson.ResultMapBean resultMapBean) {

        if(resultMapBean.getItemType() == 1){
            MyMoveBtn toggleBtn = baseViewHolder.getView(R.id.sliding_btn);
            // The slider is reset from the bean on every bind, because a recycled view keeps the
            // previous row's position.
            if(resultMapBean.isClose()){
                toggleBtn.closeDoor();
            }else{
                toggleBtn.openDoor();
            }
            toggleBtn.setOnSlidingChanagerListener(new MyMoveBtn.OnSlidingListener() {
                @Override
                public void onStateChanagerListener(boolean isopen) {
                    //向json中写入开关门的状态
                    resultMapBean.setClose(isopen);
                    if (isopen) {

                        Log.i("devtag----->", "看看：" + (VK != null));
                        // A null VK only shows a toast, and execution continues on to openDoor.
                        if(VK == null) {
                            Toast.makeText(activity, "开门密码错误或为空!", Toast.LENGTH_SHORT).show();
                        }
                        // Uses the first 18 characters of the Bluetooth code; a shorter code makes
                        // substring throw. A return value of 0 counts as success.
                        if (rfBlueKey.openDoor(ClickopenActivity.stringToBytes(resultMapBean.getBluetoothCode().substring(0, 18)), 30, VK) == 0) {
                            DialogUtils.showSweetAlert(activity, 5, "开门中...");

                            // The event carries the door id as its type, the full Bluetooth code
                            // and the send time in milliseconds.
                            MessageEvent event = new MessageEvent(100);
                            event.setType(resultMapBean.getDoorId());
                            event.setMessage(resultMapBean.getBluetoothCode());
                            event.setTime(System.currentTimeMillis());
                            EventBus.getDefault().post(event);
                        } else {
                            Toast.makeText(activity, "蓝牙信号弱,请刷新!", Toast.LENGTH_SHORT).show();
                            Log.d("devtag", "else:" + ClickopenActivity.stringToBytes(resultMapBean.getBluetoothCode().substring(0, 18)));
                        }
                    }
                }
            });

            // The name parts are joined without a separator, so "A" and "Gate" become "AGate".
            baseViewHolder.setText(R.id.opendoor_txt, resultMapBean.getProjectName() + resultMapBean.getDoorName());
        }else{
            baseViewHolder.setText(R.id.opendoor_txt, resultMapBean.getProjectName() + resultMapBean.getDoorName());
        }
    }
}
