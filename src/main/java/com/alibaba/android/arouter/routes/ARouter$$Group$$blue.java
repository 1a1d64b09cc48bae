/*
 * Adds six activity routes for the "blue" group to the route map, each keyed by its mixed-case
 * path and carrying the lower-cased path and the group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.bluetooth.home.BluetoothActivity;
import com.dalvevex.bluetooth.ui.door.OpendoorActivity;
import com.dalvevex.bluetooth.ui.locker.LockerSplashActivity;
import com.dalvevex.bluetooth.ui.locker.open.OpenLockerActivity;
import com.dalvevex.bluetooth.ui.locker.unlock.LockerListActivity;
import com.dalvevex.bluetooth.ui.locker.unlock.UnlockActivity;

import java.util.Map;

public class ARouter$$Group$$blue implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Routes in this group differ only in their extra. BluetoothActivity, OpenLockerActivity and
    // UnlockActivity take Integer.MIN_VALUE, while LockerListActivity, LockerSplashActivity and
    // OpendoorActivity take 1234, so moving a screen between these sets changes what its extra
    // reports.
    atlas.put("/blue/BluetoothActivity", RouteMeta.build(RouteType.ACTIVITY, BluetoothActivity.class, "/blue/bluetoothactivity", "blue", null, -1, -2147483648));
    atlas.put("/blue/LockerListActivity", RouteMeta.build(RouteType.ACTIVITY, LockerListActivity.class, "/blue/lockerlistactivity", "blue", null, -1, 1234));
    atlas.put("/blue/LockerSplashActivity", RouteMeta.build(RouteType.ACTIVITY, LockerSplashActivity.class, "/blue/lockersplashactivity", "blue", null, -1, 1234));
    atlas.put("/blue/OpenLockerActivity", RouteMeta.build(RouteType.ACTIVITY, OpenLockerActivity.class, "/blue/openlockeractivity", "blue", null, -1, -2147483648));
    // The key spells "Opendoor" in this casing, so a request for "/blue/OpenDoorActivity" would
    // not match it.
    atlas.put("/blue/OpendoorActivity", RouteMeta.build(RouteType.ACTIVITY, OpendoorActivity.class, "/blue/opendooractivity", "blue", null, -1, 1234));
    atlas.put("/blue/UnlockActivity", RouteMeta.build(RouteType.ACTIVITY, UnlockActivity.class, "/blue/unlockactivity", "blue", null, -1, -2147483648));
  }
}
