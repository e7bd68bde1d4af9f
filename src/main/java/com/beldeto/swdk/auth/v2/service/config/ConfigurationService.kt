/*
 * Wraps an IConfigService behind one lazily built shared instance, and looks the service up
 * through the base class's service() on first use. Logger setup runs inside serviceHandlerAsync in
 * suspend functions. The version lookup runs inside serviceHandle, which returns its String.
 */
package com.beldeto.swdk.auth.v2.service.config

import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.config.IConfigService

class ConfigurationService private constructor() : AuthV2Base() {
    private val configurationService: IConfigService by lazy {
        service(IConfigService::class)
    }

    companion object {
        val instance: ConfigurationService by lazy {
            ConfigurationService()
        }
    }

    /**
     * Always passes true for the first and fourth initLogger arguments, whereas initLogger below
     * passes forceSet as given and false for the fourth.
     */
    suspend fun enableDebugLog(enabled: Boolean, logLevelName: String) {
        serviceHandlerAsync {
            configurationService.initLogger(true, enabled, logLevelName, true)
        }
    }

    fun getVersion(): String {
        return serviceHandle {
            configurationService.getVersion()
        }
    }

    suspend fun initLogger(
        forceSet: Boolean = false,
        enableDebug: Boolean = false,
        logLevelName: String,
        onLogger: ((String) -> Unit)? = null
    ) {
        serviceHandlerAsync {
            configurationService.initLogger(
                forceSet,
                enableDebug,
                logLevelName,
                false,
                onLogger = onLogger
            )
        }
    }
}
