/*
 * Adds one root entry to the caller's routes map: the key "video" mapped to ARouter$$Group$$video.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$videoconferencing implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key is "video", not the file's suffix.
    routes.put("video", ARouter$$Group$$video.class);
  }
}
