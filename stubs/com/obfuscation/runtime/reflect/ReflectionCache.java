// Stand-in for the obfuscator runtime com.obfuscation.runtime.reflect.ReflectionCache that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.obfuscation.runtime.reflect;

import java.util.HashMap;
import java.util.Map;

public final class ReflectionCache {
    public static final Map<Integer, Object> methods = new HashMap<>();

    /** Resolves a hidden class name; there is nothing here to resolve it with. */
    public static Object loadClass(char key, int length, int offset) {
        throw new UnsupportedOperationException("hidden class name");
    }
}
