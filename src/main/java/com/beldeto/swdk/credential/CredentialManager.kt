/*
 * Resolves a requested contract class to a new implementation object through one lazily created
 * shared manager.
 */
package com.beldeto.swdk.credential

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.credential.apple.access.AppleAccessService
import com.beldeto.swdk.credential.base.ICredentialBase
import kotlin.reflect.KClass

class CredentialManager private constructor(): Base(){

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still share one
         * manager.
         */
        val instance:CredentialManager by lazy { CredentialManager() }
    }
    private fun <T : ICredentialBase> doGetInstance(contract: Any, vararg params: Any): T {
        return when (contract) {
            AppleAccessService::class -> {
                // A new service is built per call, and the cast to T is unchecked, so a mismatched
                // T fails where the result is used.
                AppleAccessService() as T
            }
            else -> {
                // Every other contract throws here, and params appear only in the message.
                throw Exception("${(contract as KClass<*>).simpleName} has no implementation with params count ${params.size}")
            }
        }
    }
    fun <T : ICredentialBase> getInstance(contract: Any, vararg params: Any): T {
        return instance.doGetInstance(contract, *params)
    }
}
