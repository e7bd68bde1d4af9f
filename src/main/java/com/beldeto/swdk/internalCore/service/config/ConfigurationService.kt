package com.beldeto.swdk.internalCore.service.config

import com.beldeto.swdk.internalCore.base.InternalCoreBase
import com.beldeto.swdk.internalCore.service.internal.contracts.config.IConfigService
import com.beldeto.swdk.utils.coroutine.custom

internal class ConfigurationService private constructor() : InternalCoreBase() {
    private val configurationService: IConfigService by lazy { service(IConfigService::class) }

    val version: String
        get() = serviceHandle { configurationService.version }

    /**
     * Forces the given settings but passes true for isChangeEnableDebugLog. Log.initialize is
     * therefore not called again, and no onLogger callback is passed.
     */
    suspend fun enableDebugLog(enabled: Boolean, logLevelName: String) {
        serviceHandlerAsync(custom) {
            configurationService.initLogger(
                true,
                enabled,
                logLevelName,
                true
            )
        }
    }

    /**
     * Initialize the logger
     * @param forceSet apply the given debug and log level settings
     * @param enableDebug enables debug logging when [forceSet] is true
     * @param logLevelName name of the log level
     * @param onLogger receives every logged message
     */
    suspend fun initLogger(
        forceSet: Boolean = false,
        enableDebug: Boolean = false,
        logLevelName: String,
        onLogger: ((String) -> Unit)? = null
    ) {
        // Passes false for isChangeEnableDebugLog, so this path also runs Log.initialize with
        // onLogger.
        serviceHandlerAsync(custom) {
            configurationService.initLogger(forceSet, enableDebug, logLevelName, false, onLogger)
        }
    }

    companion object {
        /**
         * Lazy singleton. The private constructor makes this the only instance.
         */
        val instance: ConfigurationService by lazy { ConfigurationService() }
    }

}
