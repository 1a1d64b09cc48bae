/*
 * Lazily builds one Retrofit service proxy per interface and caches it by simple class name, so
 * later getManager calls reuse it.
 */
package com.jalnovia.banbanapp.api;

import java.util.HashMap;

public class ManagerFactory {
  private static ManagerFactory mangagerFactory;
  private static HashMap<String, Object> serviceMap = new HashMap<>();
  
  public static ManagerFactory getMangagerFactory() {
    if (mangagerFactory == null) {
      synchronized (ManagerFactory.class) {
        mangagerFactory = new ManagerFactory();
      }
    }
    return mangagerFactory;
  }
  
  @SuppressWarnings("unchecked")
  public <T> T getManager(Class clazz) {
    Object object = serviceMap.get(clazz.getSimpleName());
    if (object == null) {
      object = RetrofitFactory.getRetrofit().create(clazz);
      serviceMap.put(clazz.getSimpleName(), object);
    }
    // T must match clazz; a mismatch fails with a ClassCastException at the caller's assignment.
    return (T) object;
  }
}
