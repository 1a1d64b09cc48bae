package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.videoconferencing.join.JoinMeetingActivity;

import java.util.Map;

/**
 * Routes of the "video" group: the @Route classes of this group that are in the build.
 */
public class ARouter$$Group$$video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/video/JoinMeetingActivity", RouteMeta.build(RouteType.ACTIVITY, JoinMeetingActivity.class, "/video/joinmeetingactivity", "video", null, -1, 1234));
  }
}
