/*
 * Adds one root entry to the caller's routes map: the key "org" mapped to ARouter$$Group$$org.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$organization implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key is "org", not the file's suffix.
    routes.put("org", ARouter$$Group$$org.class);
  }
}
