package com.beldeto.swdk.serverapi.contracts

import com.beldeto.swdk.serverapi.base.IServerApiBase

/**
 * Each logger takes two strings; calling a setter with no argument passes null.
 */
interface IConfigService : IServerApiBase {
    /**
     * May return null, so callers must handle a missing version.
     */
    fun getVersion(): String?

    /** Sets an optional debug logger. */
    fun setDebugLog(logger: ((String, String) -> Unit)? = null)

    /** Sets an optional verbose logger. */
    fun setVerboseLog(logger: ((String, String) -> Unit)? = null)
}
