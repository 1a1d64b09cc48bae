package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.dalvevex.app.common.base.LoginInterceptor;

import java.util.Map;

/**
 * Interceptors of the "common" module, by priority: the @Interceptor classes that are in the build.
 */
public class ARouter$$Interceptors$$common implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(8, LoginInterceptor.class);
  }
}
