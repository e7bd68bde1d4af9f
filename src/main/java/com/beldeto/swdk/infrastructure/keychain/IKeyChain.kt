package com.beldeto.swdk.infrastructure.keychain

import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.utils.store.Store
import com.liftric.kvault.KVault

/**
 * The SDK's key-value vault, and the legacy (Xamarin) secure storage that older installs left.
 * Without an application context there is neither.
 */
class IKeyChain(private val context: BaseContext) {
    fun getInstance(): KVault? = context.applicationContext?.let { Store(it).getInstance() }

    fun getXamString(key: String): String? =
        context.applicationContext?.let { SecureStorage(it)[key] }

    fun removeXamKey(key: String): Boolean =
        context.applicationContext?.let { SecureStorage(it).remove(key) } ?: false
}
