/*
 * Typed key-value facade over the vault from Store: set dispatches on the runtime type of the
 * value, and get dispatches on the reified type argument. Every operation becomes a no-op or a
 * null result when the vault could not be opened.
 */
package com.beldeto.swdk.utils.store

import android.app.Application
import com.liftric.kvault.KVault
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.utils.base.ISharingBase
import com.beldeto.swdk.utils.coroutine.custom

internal class StoreAdapter(private val context: Application) : Base(), ISharingBase {
    /**
     * Opened on first access; a null result is kept, so opening is not retried later.
     */
    val store: KVault? by lazy { Store(context).getInstance() }

    fun clear(){
        startCoroutineNewScope(custom, this) {
            store?.clear()
        }
    }

    fun remove(key: String): Boolean {
        return store?.deleteObject(key) ?: false
    }

    /**
     * Values of any other type, null included, delete the key instead, and true is returned even
     * when no vault exists.
     */
    fun set(key: String, value: Any?): Boolean {
        when (value) {
            is String -> {
                store?.set(key, value)
            }
            is Int -> {
                store?.set(key, value)
            }
            is Long -> {
                store?.set(key, value)
            }
            is Double -> {
                store?.set(key, value)
            }
            is Float -> {
                store?.set(key, value)
            }
            is Boolean -> {
                store?.set(key, value)
            }
            else -> {
                store?.deleteObject(key)
            }
        }
        return true
    }

    inline fun <reified T> get(key: String): T? {
        // Compares the class of T, so get<Int>("k") reads store.int("k"); an unsupported T such as
        // List yields null.
        return when (T::class) {
            String::class -> {
                store?.string(key)
            }
            Int::class -> {
                store?.int(key)
            }
            Long::class -> {
                store?.long(key)
            }
            Double::class -> {
                store?.double(key)
            }
            Float::class -> {
                store?.float(key)
            }
            Boolean::class -> {
                store?.bool(key)
            }
            else -> {
                null
            }
        } as T?
    }
}
