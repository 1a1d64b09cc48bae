package com.dalvevex.bluetooth.home;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.bluetooth.ui.door.OpendoorActivity;

/**
 * 蓝牙开门: the quick-open door screen reached from the home grid, the login page's emergency
 * door and the launcher shortcut. It runs the same Bluetooth door flow as OpendoorActivity, but its
 * route needs no login.
 */
@Route(path = "/blue/BluetoothActivity")
public class BluetoothActivity extends OpendoorActivity {
}
