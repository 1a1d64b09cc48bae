/*
 * Hosts the Bluetooth locker-unlock screen. onCreate binds BleService and installs UnlockFragment
 * with its presenter. Once the service connects, its RfBleKey is initialised, and the key's
 * completion callback forwards the open status to the fragment on the main thread. The toolbar's
 * locker item opens a drop-down with scan, log and limit entries. A scanned code is stored and the
 * activity finishes; onDestroy then frees the key, unbinds, and starts OpenLockerActivity with
 * that code.
 */
package com.dalvevex.bluetooth.ui.locker.unlock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.milevia.rfBleService.BleService;
import cn.com.milevia.rfBleService.OnCompletedListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.PopupWindow.CommonPopupWindow;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.ui.locker.open.OpenLockerActivity;
import com.dalvevex.bluetooth.ui.locker.record.LockerRecordActivity;

@Route(path = "/blue/UnlockActivity")
public class UnlockActivity extends BaseToolbarActivity implements View.OnClickListener,
        UnlockFragment.KeyProvider {
    public static final String TAG = "unlock_fragment";
    public static void start(Context context){
        context.startActivity(new Intent(context, UnlockActivity.class));
    }

    private CommonPopupWindow popupWindow;
    /**
     * Set only from a scan result that carries data. A non-empty value makes onDestroy launch
     * OpenLockerActivity.
     */
    private String code;

    private BleService bleService;
    /**
     * Filled when the service connects, or later by getBleKey, and freed in onDestroy.
     */
    private BleService.RfBleKey bleKey;
    private ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BleService.LocalBinder binder = (BleService.LocalBinder)service;
            bleService = binder.getService();
            bleKey = bleService.getRfBleKey();
            // The key and its listener are set up here because the key only exists once the binder
            // has arrived.
            bleKey.init(null);
            bleKey.setOnCompletedListener(new OnCompletedListener() {
                @Override
                public void OnCompleted(byte[] serialNumber, final int status, Integer timeAndBatterySOC) {
                    LogUtils.logDebug("开门完成监听"+status);
                    // The status is passed to the fragment on the main thread, where its views can
                    // be changed. If no fragment is found under TAG, the result is dropped.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnlockFragment fragment = (UnlockFragment)getSupportFragmentManager().findFragmentByTag(TAG);
                            if(fragment != null){
                                fragment.showOpenResult(status);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service reference is cleared. bleKey keeps the last key, so getBleKey still
            // returns it.
            bleService = null;
        }
    };

    private void bindBleService(){
        Intent bindIntent = new Intent(this, BleService.class);
        // BIND_AUTO_CREATE creates the service if needed. The connection arrives asynchronously,
        // so bleKey can still be null right after onCreate.
        bindService(bindIntent,bleConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blue_locker_list, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindBleService();
        initTitle();
        // Uses the same tag-based reuse as the record screen: a fragment restored after recreation
        // is kept, and a new presenter is attached every time.
        UnlockFragment fragment = (UnlockFragment)getSupportFragmentManager().findFragmentByTag(TAG);
        if(fragment == null){
            fragment = UnlockFragment.newInstance();
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(),fragment,R.id.fl_container,TAG);
        }
        fragment.setPresenter(new UnlockPresenter(fragment));
    }

    private void initTitle() {
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the locker item is handled, and it anchors the drop-down on the toolbar.
                if(item.getItemId()==R.id.locker){
                    showDownPop(getToolbar());
                }
                return false;
            }
        });
    }

    /**
     * 下拉菜单
     */
    public void showDownPop(View view) {
        // A tap while the popup is already showing is ignored, so two popups never stack.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow=new CommonPopupWindow.Builder(this)
                .setContentLayoutId(R.layout.blue_popup_down_more_layout)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.blue_AnimDown)
                .setOnPopupCreatedListener(new CommonPopupWindow.OnPopupCreatedListener() {
                    @Override
                    public void onPopupCreated(PopupWindow window, View contentView, int layoutId) {
                        // The layout id is checked before the three entries are wired to this
                        // activity's onClick.
                        if(layoutId == R.layout.blue_popup_down_more_layout){
                            contentView.findViewById(R.id.tv_scan).setOnClickListener(UnlockActivity.this);
                            contentView.findViewById(R.id.tv_log).setOnClickListener(UnlockActivity.this);
                            contentView.findViewById(R.id.tv_limit).setOnClickListener(UnlockActivity.this);
                        }
                    }
                })
                .setOutsideTouchable(true)
                .build();


        // Below API 24 the popup drops down from the anchor. From API 24 on, its screen position
        // is set directly: x is 0 and y is the anchor's top plus its height. For example, a
        // toolbar at y 72 with height 168 places the popup at y 240, right under it.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(view);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    0 , location[1] + view.getHeight());
            popupWindow.update();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before any entry's action runs, so it does not stay open behind the
        // next screen.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        int id = v.getId();
        if (id == R.id.tv_scan) {
            // The scanner is started with REQUEST_CODE, and its answer returns through
            // onActivityResult.
            RouteNavigator.startScanQr(this,REQUEST_CODE);
        } else if (id == R.id.tv_log) {
            LockerRecordActivity.start(this);
        } else if (id == R.id.tv_limit) {
            LockerListActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // free is called before the listener is cleared. If the service never connected, bleKey is
        // null and both steps are skipped.
        if(bleKey != null){
            bleKey.free();
            bleKey.setOnCompletedListener(null);
        }
        // Unbinding always happens, matching the bindService call that onCreate always makes.
        unbindService(bleConnection);
        // Starting the next screen here means it opens only after this activity has released the
        // key and unbound, following the finish in onActivityResult.
        if(!TextUtils.isEmpty(code)){
            OpenLockerActivity.startWithData(this, code);
        }
    }

    //获取蓝牙开门对象
    @Override
    public BleService.RfBleKey getBleKey() {
        // Returns the cached key, or otherwise fetches it from a connected service. With no
        // service yet, it shows an error toast, finishes the activity and returns null, so callers
        // must cope with null.
        if(bleKey == null){
            if(bleService != null){
                bleKey = bleService.getRfBleKey();
            }else{
                ToastUtils.showErrorToast(getString(R.string.blue_open_bluetooth_again));
                finish();
            }
        }
        return bleKey;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE:
                // A scan that returns no data leaves code unchanged and keeps the screen open.
                if(data != null){
                    // The scanner's text arrives under the "result" extra. Storing it and then
                    // finishing passes it to onDestroy, which opens OpenLockerActivity with it.
                    code = data.getExtras().getString("result");
                    finish();
                }
                break;
        }
    }

    /**
     * This request code is shared by the scan launch and the result check.
     */
    public static final int REQUEST_CODE = 170;
}
