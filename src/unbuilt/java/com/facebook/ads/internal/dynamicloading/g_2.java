/*
 * Builds a dynamic proxy for any requested interface through DynamicLoaderFallback's class loader,
 * routing each call on it to the ProxyHandler held in b.
 */
package com.facebook.ads.internal.dynamicloading;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class g_2 {
  public final proxy.ProxyHandler b = new proxy.ProxyHandler(this, 1);
  public Method a;

  public final Object a(Class cls) {
    return cls.cast(
        Proxy.newProxyInstance(
            DynamicLoaderFallback.class.getClassLoader(), new Class[] {cls}, b));
  }
}
