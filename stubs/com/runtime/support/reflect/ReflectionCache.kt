// Stand-in for the obfuscator runtime com.runtime.support.reflect.ReflectionCache that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.runtime.support.reflect

object ReflectionCache {
    @JvmField
    val methodCache: MutableMap<Int, Any> = HashMap()

    @JvmField
    val cache: MutableMap<Int, Any> = methodCache

    /** Resolves a hidden class name; there is nothing here to resolve it with. */
    @JvmStatic
    fun loadClass(key: Char, length: Int, offset: Int): Any = throw UnsupportedOperationException("hidden class name")
}
