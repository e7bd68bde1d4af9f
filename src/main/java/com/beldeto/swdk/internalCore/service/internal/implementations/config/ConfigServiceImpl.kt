/*
 * Singleton implementation of the config contract that reports the base version and configures the
 * shared Log. initLogger always installs a new log entity, filled from the caller's settings only
 * when forced. It attaches the message callback unless only the debug setting is being changed.
 */
package com.beldeto.swdk.internalCore.service.internal.implementations.config

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.internalCore.base.InternalCoreBase
import com.beldeto.swdk.internalCore.service.internal.contracts.config.IConfigService
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.logs.models.LogEntity
import com.beldeto.swdk.utils.logs.models.LogLevel

internal class ConfigServiceImpl private constructor() : InternalCoreBase(), IConfigService {

    override val version: String
        get() = Base().getBaseVersion()

    override suspend fun initLogger(
        forceSet: Boolean,
        enableDebug: Boolean,
        logLevelName: String,
        isChangeEnableDebugLog: Boolean,
        onLogger: ((String) -> Unit)?
    ) {
        val logEntity = LogEntity()
        // enableDebug drives log writing, thread info and debug output together.
        if (forceSet) {
            logEntity.writeLogEnabled = enableDebug
            logEntity.showThreadInfo = enableDebug
            logEntity.isDebugLogEnabled = enableDebug
            logEntity.logLevel = LogLevel.from(logLevelName)
            Log.setLogEntity(logEntity)
        }else{
            Log.setLogEntity(LogEntity())
        }
        // When only the debug setting changes, Log.initialize is skipped and onLogger is never
        // attached.
        if (!isChangeEnableDebugLog)
            Log.initialize { logMessage ->
                onLogger?.invoke(logMessage)
            }
    }


    companion object {
        val instance: ConfigServiceImpl by lazy { ConfigServiceImpl() }
    }

}
