package com.beldeto.swdk.serverapi.base

import com.beldeto.swdk.serverapi.implementations.ConfigServiceImpl

/**
 * The server API's log calls, handed to the loggers set on the config service; nothing is logged
 * while none is set.
 */
object Logger {
    fun verbose(tag: String, message: String) {
        ConfigServiceImpl.instance.verboseLog?.invoke(tag, message)
    }

    fun debug(tag: String, message: String) {
        ConfigServiceImpl.instance.debugLog?.invoke(tag, message)
    }
}
