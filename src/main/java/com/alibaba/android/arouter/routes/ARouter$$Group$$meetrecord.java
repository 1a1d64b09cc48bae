/*
 * Adds the five ACTIVITY routes of the "meetrecord" group to ARouter's map. Each key starts with
 * "/meetrecord/", the segment ARouter uses to pick this group, and differs from its stored path
 * only in letter case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.aldenex.meetrecord.createmeet.ReadyMeetActivity;
import com.aldenex.meetrecord.meetingdate.MeetingDateActivity;
import com.aldenex.meetrecord.meetminutes.MeetMinutesActivity;
import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;
import com.aldenex.meetrecord.meetscan.MeetScanActivity;

import java.util.Map;

/**
 * Routes of the "meetrecord" group: the @Route classes of this group that are in the build.
 */
public class ARouter$$Group$$meetrecord implements IRouteGroup {
  /**
   * Called with ARouter's shared route map; entries are added without clearing what is already
   * there.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All five entries carry extra 1234 and priority -1, so every route of this group reports the
    // same extra on its Postcard.
    atlas.put("/meetrecord/MeetMinutesActivity", RouteMeta.build(RouteType.ACTIVITY, MeetMinutesActivity.class, "/meetrecord/meetminutesactivity", "meetrecord", null, -1, 1234));
    atlas.put("/meetrecord/MeetRecordActivity", RouteMeta.build(RouteType.ACTIVITY, MeetRecordActivity.class, "/meetrecord/meetrecordactivity", "meetrecord", null, -1, 1234));
    atlas.put("/meetrecord/MeetScanActivity", RouteMeta.build(RouteType.ACTIVITY, MeetScanActivity.class, "/meetrecord/meetscanactivity", "meetrecord", null, -1, 1234));
    atlas.put("/meetrecord/MeetingDateActivity", RouteMeta.build(RouteType.ACTIVITY, MeetingDateActivity.class, "/meetrecord/meetingdateactivity", "meetrecord", null, -1, 1234));
    atlas.put("/meetrecord/ReadyMeetActivity", RouteMeta.build(RouteType.ACTIVITY, ReadyMeetActivity.class, "/meetrecord/readymeetactivity", "meetrecord", null, -1, 1234));
  }
}
