/*
 * Adds the four ACTIVITY routes of the "saas" group to ARouter's map, keyed by the exact path
 * strings callers pass.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.saas.detail.ScoreDetailActivity;
import com.dalvevex.saas.member.AllMemberScoreActivity;
import com.dalvevex.saas.setting.WeightSettingActivity;
import com.dalvevex.saas.statistics.ScoreStatisticsActivity;

import java.util.Map;

/**
 * Routes of the "saas" group: the @Route classes of this group that are in the build.
 */
public class ARouter$$Group$$saas implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/saas/AllMemberScoreActivity", RouteMeta.build(RouteType.ACTIVITY, AllMemberScoreActivity.class, "/saas/allmemberscoreactivity", "saas", null, -1, -2147483648));
    // Three of the four entries carry extra 1234; AllMemberScoreActivity keeps Integer.MIN_VALUE.
    atlas.put("/saas/ScoreDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ScoreDetailActivity.class, "/saas/scoredetailactivity", "saas", null, -1, 1234));
    // Callers must use "/saas/ScoreStatisticActivitya", trailing "a" included, to reach
    // ScoreStatisticsActivity; a key spelled like the class name would not be found.
    atlas.put("/saas/ScoreStatisticActivitya", RouteMeta.build(RouteType.ACTIVITY, ScoreStatisticsActivity.class, "/saas/scorestatisticactivitya", "saas", null, -1, 1234));
    atlas.put("/saas/WeightSettingActivity", RouteMeta.build(RouteType.ACTIVITY, WeightSettingActivity.class, "/saas/weightsettingactivity", "saas", null, -1, 1234));
  }
}
