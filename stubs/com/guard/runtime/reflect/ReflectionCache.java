// Stand-in for the obfuscator runtime com.guard.runtime.reflect.ReflectionCache that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.runtime.reflect;

import java.util.HashMap;
import java.util.Map;

public final class ReflectionCache {
    public static final Map<Integer, Object> methodCache = new HashMap<>();
    public static final Map<Integer, Object> methods = methodCache;
    public static final Map<Integer, Object> cache = methodCache;

    /** Resolves a hidden class name; there is nothing here to resolve it with. */
    public static Object loadClass(char key, int length, int offset) {
        throw new UnsupportedOperationException("hidden class name");
    }

    /** Resolves a hidden class name; there is nothing here to resolve it with. */
    public static Object resolveClass(char key, int length, int offset) {
        throw new UnsupportedOperationException("hidden class name");
    }
}
