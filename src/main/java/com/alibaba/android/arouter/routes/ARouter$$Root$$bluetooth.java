/*
 * Adds one root entry to the caller's map: the key "blue" mapped to ARouter$$Group$$blue.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$bluetooth implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key is "blue", not the file's suffix.
    routes.put("blue", ARouter$$Group$$blue.class);
  }
}
