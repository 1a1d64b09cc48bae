/*
 * Adds the four activity routes of the "briefing" group to the route map; only DailyHomeActivity
 * carries extra 1234, and the rest carry Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.briefing.detail.DailyDetailActivity;
import com.dalvevex.briefing.home.DailyHomeActivity;
import com.dalvevex.briefing.list.LabelListActivity;
import com.dalvevex.briefing.list.ListAndDetailActivity;

import java.util.Map;

public class ARouter$$Group$$briefing implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and stored path say BriefingDetailActivity, yet the target class is
    // DailyDetailActivity, so callers navigate by this path, not by the class name, and renaming
    // the class leaves the path unchanged.
    atlas.put("/briefing/BriefingDetailActivity", RouteMeta.build(RouteType.ACTIVITY, DailyDetailActivity.class, "/briefing/briefingdetailactivity", "briefing", null, -1, -2147483648));
    atlas.put("/briefing/DailyHomeActivity", RouteMeta.build(RouteType.ACTIVITY, DailyHomeActivity.class, "/briefing/dailyhomeactivity", "briefing", null, -1, 1234));
    atlas.put("/briefing/LabelListActivity", RouteMeta.build(RouteType.ACTIVITY, LabelListActivity.class, "/briefing/labellistactivity", "briefing", null, -1, -2147483648));
    atlas.put("/briefing/ListAndDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ListAndDetailActivity.class, "/briefing/listanddetailactivity", "briefing", null, -1, -2147483648));
  }
}
