// Stand-in for the obfuscator runtime's reflection cache (com.assaabloy.mobilekeys.api.internal),
// which is not in the tree. It resolves no hidden class: loadClass gives null, so the callers'
// reflective calls fail as they do for any missing method.
package com.assaabloy.mobilekeys.api.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectionCache {
  public static final Map<Integer, Object> methodCache = new ConcurrentHashMap<>();
  public static final Map<Integer, Object> cache = new ConcurrentHashMap<>();
  public static final Map<Integer, Object> methods = new ConcurrentHashMap<>();

  private ReflectionCache() {}

  public static Object loadClass(char key, int offset, int length) {
    return null;
  }

  public static Object resolveClass(char key, int offset, int length) {
    return null;
  }
}
