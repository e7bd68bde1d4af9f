/*
 * Contract for reading the core version and setting up logging; the log level name defaults to the
 * Error level's string value.
 */
package com.beldeto.swdk.internalCore.service.internal.contracts.config

import com.beldeto.swdk.internalCore.base.IInternalCoreBase
import com.beldeto.swdk.utils.logs.models.LogLevel

internal interface IConfigService : IInternalCoreBase {
    val version: String

    suspend fun initLogger(
        forceSet: Boolean = false,
        enableDebug: Boolean = false,
        logLevelName: String = LogLevel.Error.stringValue,
        isChangeEnableDebugLog: Boolean,
        onLogger: ((String) -> Unit)? = null
    )
}
