/*
 * Holds a single lazily created instance that reports the base library version and configures the
 * shared Log. initLogger installs the log settings first and only then may initialize Log with a
 * message callback.
 */
package com.beldeto.swdk.auth.v2.implementations.config

import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.config.IConfigService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.logs.models.LogEntity
import com.beldeto.swdk.utils.logs.models.LogLevel

internal class ConfigServiceImpl private constructor() : AuthV2Base(), IConfigService {
    companion object {
        val instance: ConfigServiceImpl by lazy { ConfigServiceImpl() }
    }

    override fun getVersion(): String = Base().getBaseVersion()

    override suspend fun initLogger(
        forceSet: Boolean,
        enableDebug: Boolean,
        logLevelName: String,
        isChangeEnableDebugLog: Boolean,
        onLogger: ((String) -> Unit)?,
    ) {
        // Without forceSet the LogEntity keeps its default values, so enableDebug and logLevelName
        // have no effect.
        val logEntity = LogEntity().apply {
            if (forceSet) {
                writeLogEnabled = enableDebug
                showThreadInfo = enableDebug
                isDebugLogEnabled = enableDebug
                this.logLevel = LogLevel.from(logLevelName)
            }
        }
        Log.setLogEntity(logEntity)
        // When isChangeEnableDebugLog is true, only the settings are replaced and no message
        // callback is registered.
        if (!isChangeEnableDebugLog) {
            Log.initialize { message ->
                onLogger?.invoke(message)
            }
        }
    }
}
