/*
 * Singleton factory that builds ISharingBase helpers. getInstance() returns one lazily created
 * UtilsManager, and the generic getInstance maps a KClass contract to a new helper built from
 * params[0]. Each call creates a new helper.
 */
package com.beldeto.swdk.utils

import android.app.Application
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.utils.base.ISharingBase
import com.beldeto.swdk.utils.file.FileAdapter
import com.beldeto.swdk.utils.logs.LogSharingHelper
import com.beldeto.swdk.utils.permission.PermissionAdapter
import com.beldeto.swdk.utils.store.StoreAdapter
import kotlin.reflect.KClass

class UtilsManager private constructor() : Base() {
    companion object {
        /**
         * The JvmName keeps the property getter from clashing with the getInstance() function on
         * the JVM.
         */
        @get:JvmName("lazyInstance")
        private val instance: UtilsManager by lazy { UtilsManager() }

        fun getInstance(): UtilsManager {
            return instance
        }
    }

    /**
     * Always delegates to the singleton, and the result is cast unchecked to T.
     */
    fun <T : ISharingBase> getInstance(contract: Any, vararg params: Any?): T {
        return getInstance().doGetInstance(contract, *params)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ISharingBase> doGetInstance(contract: Any?, vararg params: Any?): T {
        return when (contract) {
            // params[0] must be an Application, and empty params throw an index error.
            LogSharingHelper::class -> LogSharingHelper(params[0] as Application)

            StoreAdapter::class -> StoreAdapter(params[0] as Application)

            // PermissionAdapter and FileAdapter take a BaseContext instead.
            PermissionAdapter::class -> PermissionAdapter(params[0] as BaseContext)

            FileAdapter::class -> FileAdapter(params[0] as BaseContext)

            else -> throw Exception("${(contract as KClass<*>).simpleName} has no implementation")
        } as T
    }

    /**
     * Updates the stored application context.
     */
    fun updateApplicationContext(applicationContext: Application) {
        // Passes the context on to the Base class's setAppContext.
        setAppContext(applicationContext)
    }
}
