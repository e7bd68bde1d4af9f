package com.beldeto.swdk.auth.v2.contracts.config

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.utils.logs.models.LogLevel

interface IConfigService: IAuthV2Base {
    /** Gets the version of the API. */
    fun getVersion(): String

    /**
     * isChangeEnableDebugLog has no default, so callers skipping the earlier defaulted parameters
     * must pass it by name.
     */
    suspend fun initLogger(
        // checks weather it will set the logger forcefully ignoring if its already set or continue if its already set
        forceSet: Boolean = false,
        // determines if the debug logs are enabled at all
        enableDebug: Boolean = false,
        // determines the level of logs to use
        logLevelName: String = LogLevel.Error.stringValue,
        isChangeEnableDebugLog: Boolean,
        // callback to receive the logs
        onLogger: ((String) -> Unit)? = null
    )
}
