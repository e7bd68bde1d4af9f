package com.beldeto.swdk.serverapi

import com.beldeto.swdk.serverapi.base.IServerApiBase
import com.beldeto.swdk.serverapi.contracts.IConfigService
import com.beldeto.swdk.serverapi.implementations.ConfigServiceImpl
import kotlin.reflect.KClass

class ServerApiManager {

    companion object {
        /**
         * Lazy instance of ServerApiManager to ensure thread-safe lazy initialization.
         * The instance is created on first access using Kotlin's lazy delegation.
         */
        private val lazyInstance: ServerApiManager by lazy {
            // The default lazy mode is synchronized, so concurrent first calls still create just
            // one instance.
            ServerApiManager()
        }

        /**
         * Returns the singleton instance of ServerApiManager.
         * Uses lazy initialization to defer creation until first use and
         * ensure thread-safe singleton instantiation.
         *
         * @return The singleton ServerApiManager instance
         */
        fun getInstance() : ServerApiManager {
            return lazyInstance
        }
    }

    /**
     * Retrieves an instance of the requested API implementation based on the contract type.
     * This method maps interface contracts to their concrete implementations.
     *
     * Currently supported contracts:
     * - IConfigService: Returns ConfigServiceImpl instance
     *
     * @param T The server API interface type
     * @param contract The KClass of the API interface to implement
     * @param params Variable number of parameters
     * @return An implementation of the requested server API interface
     * @throws Exception if no implementation exists for the requested contract
     */
    private fun <T : IServerApiBase> doGetInstance(contract: Any, vararg params: Any) : T {
        // Matching compares KClass objects by equality, so only IConfigService::class itself
        // matches, not a subtype's class or an instance. Any contract that is not a KClass makes
        // the cast in the error branch throw ClassCastException instead.
        return when (contract) {
            // The cast to T is unchecked because T is erased, so a mismatched T fails only where
            // the caller uses the result.
            IConfigService::class -> ConfigServiceImpl.instance as T
            else -> throw Exception("${(contract as KClass<*>).simpleName} has no implementation")
        }
    }

    /**
     * Public method to retrieve an implementation instance for a specific server API contract.
     * Delegates to [doGetInstance] using the singleton instance of ServerApiManager.
     *
     * @param T The server API interface type
     * @param contract The KClass of the API interface to implement
     * @param params Variable number of parameters
     * @return An implementation of the requested server API interface
     * @throws Exception if no implementation exists for the requested contract
     *
     * Example usage:
     * ```
     * val configService = ServerApiManager.getInstance().getInstance<IConfigService>(IConfigService::class)
     * ```
     */
    fun <T : IServerApiBase> getInstance(contract: Any, vararg params: Any) : T {
        // The call without arguments resolves to the companion's singleton, so the lookup always
        // runs on the shared instance, whichever receiver is used.
        return getInstance().doGetInstance(contract, *params)
    }
}
