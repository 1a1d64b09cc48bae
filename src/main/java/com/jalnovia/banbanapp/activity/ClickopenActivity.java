/*
 * Runs the door-opening screen. It binds a Bluetooth service, gives that service's key to the
 * presenter through getBlueKey, and reacts to the key's completion callback. A launch extra
 * decides whether the list loads through queryDbData or handStart, both at start and on every
 * pull-to-refresh. Door details arrive separately through onMessageEvent and wait in fields until
 * a successful open (status 0) uploads them as an open record. That event must therefore come
 * before the success callback, or the upload carries null and zero values.
 */
package com.jalnovia.banbanapp.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.milevia.rfBleService.BleService;
import cn.com.milevia.rfBleService.OnCompletedListener;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.jalnovia.banbanapp.bean.bluetooth.uplog;
import com.jalnovia.banbanapp.custom.MySwipeRefreshLayout;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.mvp.presenter.home.OpenDoorPresenter;
import com.jalnovia.banbanapp.mvp.view.OpenDoorView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class ClickopenActivity extends MvpActivity<OpenDoorPresenter> implements OpenDoorView {
    /**
     * Read once from the "trueorfalse" launch extra and false when the extra is absent; true sends
     * loading to queryDbData, false to handStart.
     */
    private boolean isWaring;
    private MySwipeRefreshLayout reFreshLayout;
    private RecyclerView clickopen_listView;

    @Override
    public OpenDoorPresenter createPresenter() {
        return new OpenDoorPresenter(this,this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开门");
        // Must run before initData, which reads the isWaring flag set here.
        doIntent();
        this.setContentView(R.layout.activity_clickopen);
        Intent serviceIntent = new Intent(this, BleService.class);
        // bindService returns before onServiceConnected runs, so rfBleKey can still be null when
        // initData hands control to the presenter a few lines later.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        initView();
        initData();
    }

    private BleService bleService;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleService = ((BleService.LocalBinder) iBinder).getService();
            rfBleKey = bleService.getRfBleKey();
            rfBleKey.init(null);
            rfBleKey.setOnCompletedListener(new OnCompletedListener() {
                @Override
                public void OnCompleted(byte[] bytes, final int status, Integer extra) {
                    LogUtil.yu("开门完成监听"+status);
                    // The completion callback is not assumed to arrive on the main thread, so
                    // toasts and dialog changes are posted there with runOnUiThread.
                    ClickopenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status values outside 0 to 3 fall through the switch and show
                            // nothing.
                            switch (status) {
                                case 0:
                                    // The upload is asynchronous, so the success toast and dialog
                                    // appear without waiting for it.
                                    pushLogToService();
                                    showToast("开门成功");
                                    DialogUtils.changeType(2,"开门成功").setConfirmText("确定");

                                    break;
                                case 1:
                                    showToast("开门密码错误");
                                    openDoorFail("开门密码错误");
                                    break;
                                case 2:
                                    showToast("蓝牙异常断开");
                                    openDoorFail("蓝牙异常断开");
                                    break;
                                case 3:
                                    showToast("开门重试超时");
                                    openDoorFail("开门重试超时");
                                    break;
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is dropped; rfBleKey keeps the last key, which onDestroy
            // still frees.
            bleService = null;
        }
    };
    /**
     * Switches the shared dialog to type 1 with the failure text, where success uses type 2.
     */
    private void openDoorFail(String msg) {
        DialogUtils.changeType(1,msg).setConfirmText("确定");
    }

    private BleService.RfBleKey rfBleKey = null;
    /**
     * These three fields are set by onMessageEvent from the latest code-100 event and read by
     * pushLogToService; until such an event arrives they hold 0, 0 and null.
     */
    private long openDoorTime;
    private int doorId;
    private String bluetoothCode;

    /**
     * 上传数据
     */
    private void pushLogToService() {
        // The record carries the bluetooth code, company, door, user and the event time formatted
        // by TimeUtils, and is placed under the "object" key of the request map.
        uplog up = new uplog();
        up.setBlueToothCode(bluetoothCode);
        up.setCompanyId(SharedManager.getCompanyId());
        up.setDoorId(doorId);
        up.setUserId(SharedManager.getuesrID());
        up.setTime(TimeUtils.getStringTime(openDoorTime));
        HttpUtils.getInstance().requestData("doorInfo/openDoorRecordByBlue", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object",up);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed upload is only logged, with no retry, and the user has already been
                // told the door opened.
                call.cancel();
                e.printStackTrace();
                LogUtil.zty("上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu(response);
            }
        });
    }

    @Override
    public void onMessageEvent(MessageEvent messgeEvent) {
        super.onMessageEvent(messgeEvent);
        if (messgeEvent != null) {
            // Only events with code 100 carry door data, and their message, type and time are
            // reused as bluetooth code, door id and open time; other codes leave the fields
            // unchanged.
            if (messgeEvent.getCode() == 100) {
                bluetoothCode = messgeEvent.getMessage();
                doorId = messgeEvent.getType();
                openDoorTime = messgeEvent.getTime();
            }
        }
    }

    private void doIntent() {
        isWaring = getIntent().getBooleanExtra("trueorfalse", false);
    }

    private void initView() {
        reFreshLayout = findViewById(R.id.refreshing);
        clickopen_listView = findViewById(R.id.clickopen_listView);
        clickopen_listView.setHasFixedSize(true);
        clickopen_listView.addItemDecoration(new SpaceItemDecoration(60));
        clickopen_listView.setLayoutManager(new LinearLayoutManager(this));
        reFreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Makes the same choice as initData, so pull-to-refresh reloads from the same
                // source as the first load.
                if (isWaring) {
                    mpresenter.queryDbData();
                } else {
                    mpresenter.handStart();
                }
            }
        });
    }

    private void initData() {
        if (isWaring) {
            mpresenter.queryDbData();
        } else {
            mpresenter.handStart();
        }
    }

    /**
     * Keeps only the last two characters, then left-pads with zeros from a sixteen-zero template
     * when length is above the trimmed length and at most 16. Example: ("abc", 4) becomes "bc",
     * then "00bc"; with length 1 or 20 the trimmed "bc" is returned as is.
     */
    public static String bytePadLeft(String str, int length) {
        if (str.length() > 2) {
            str = str.substring(str.length() - 2);
        }
        String tmp = "0000000000000000";
        if (length > str.length() && length <= 16 && length >= 0) {
            str = tmp.substring(0, length - str.length()) + str;

        }
        return str;
    }

    /**
     * Turns an 18-character hex string into 9 bytes, two characters per byte; any other length
     * gives null, and a non-hex pair makes Integer.valueOf throw NumberFormatException.
     */
    public static byte[] stringToBytes(String outStr) {
        byte[] mac;
        if (outStr.length() != 18) {
            mac = null;

        } else {
            int tmp = outStr.length() / 2;
            mac = new byte[tmp];
            for (int i = 0; i < tmp; i++) {
                String one = outStr.substring(i * 2, i * 2 + 2);
                // 处理正负
                if (Integer.valueOf(one, 16) > 127) {
                    mac[i] = (byte) (Integer.valueOf(one, 16) - 255 - 1);
                } else {

                    mac[i] = Byte.valueOf(one, 16);

                }
            }
        }
        return mac;
    }

    @Override
    public void refreshEnd() {
        reFreshLayout.setRefreshing(false);
    }

    @Override
    public BleService.RfBleKey getBlueKey() {
        // When the connection callback has not stored a key yet, the key is taken from the bound
        // service, so bleService must already be set.
        if (rfBleKey == null) {
            rfBleKey = bleService.getRfBleKey();
        }
        return rfBleKey;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return clickopen_listView;
    }

    @Override
    protected void onDestroy() {
        // rfBleKey is null if the service never connected, and then there is nothing to free;
        // unbinding comes before super.onDestroy.
        if (rfBleKey != null) {
            rfBleKey.free();
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
