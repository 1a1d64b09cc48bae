/*
 * Registers the six routes of the "app" group, all activities, by filling the map ARouter passes
 * in with path-to-RouteMeta entries. Each entry stores the route type, the target class, a
 * lower-cased copy of the path, the group name, no parameter-type map, priority -1 and the extra
 * value -2147483648 (Integer.MIN_VALUE).
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalnovia.banbanapp.activity.kaoqin.legwork.LegWorkDetailActivity;
import com.jalnovia.banbanapp.google_mvp.examine.list.ExamineListActivity;
import com.jalnovia.banbanapp.google_mvp.meeting.EntracemeetingActivity;
import com.jalnovia.banbanapp.google_mvp.meeting.phone.TeleconferencingActivity;
import com.jalnovia.banbanapp.google_mvp.space.list.SpaceListActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the path's original casing while the stored path is lower-cased, so a
    // lookup against this map must use the key as written, e.g. "/app/EntracemeetingActivity".
    atlas.put("/app/EntracemeetingActivity", RouteMeta.build(RouteType.ACTIVITY, EntracemeetingActivity.class, "/app/entracemeetingactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ExamineListActivity", RouteMeta.build(RouteType.ACTIVITY, ExamineListActivity.class, "/app/examinelistactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LegWorkDetailActivity", RouteMeta.build(RouteType.ACTIVITY, LegWorkDetailActivity.class, "/app/legworkdetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/SpaceListActivity", RouteMeta.build(RouteType.ACTIVITY, SpaceListActivity.class, "/app/spacelistactivity", "app", null, -1, -2147483648));
    atlas.put("/app/TeleconferencingActivity", RouteMeta.build(RouteType.ACTIVITY, TeleconferencingActivity.class, "/app/teleconferencingactivity", "app", null, -1, -2147483648));
    // The class is named with its full package because it is not among the imports; put replaces
    // any earlier entry under the same key.
    atlas.put("/app/VideoMeetActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.phonemeet.VideoMeetActivity.class, "/app/videomeetactivity", "app", null, -1, -2147483648));
  }
}
