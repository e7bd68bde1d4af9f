package com.beldeto.swdk.internalCore.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.internalCore.service.internal.contracts.config.IConfigService
import com.beldeto.swdk.internalCore.service.internal.implementations.config.ConfigServiceImpl
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * Base of the internal core: finds its services by contract and logs what they throw before
 * passing it on.
 */
internal abstract class InternalCoreBase : Base() {

    @Suppress("UNCHECKED_CAST")
    fun <T : IInternalCoreBase> service(contract: KClass<T>): T = when (contract) {
        IConfigService::class -> ConfigServiceImpl.instance as T
        else -> throw Exception("${contract.simpleName} has no implementation")
    }

    fun <R> serviceHandle(action: () -> R): R =
        try {
            action()
        } catch (e: Exception) {
            Log.e(this, "serviceHandle exception: $e")
            throw e
        }

    suspend fun <R> serviceHandlerAsync(dispatcher: CoroutineDispatcher, action: suspend () -> R): R =
        withContext(dispatcher) {
            try {
                action()
            } catch (e: Exception) {
                Log.e(this@InternalCoreBase, "serviceHandlerAsync exception: $e")
                throw e
            }
        }
}
