// Stand-in for the JustIN SDK's logger: writes to Android's log under the class's simple name.
package com.oblevex.justinmobile.sdk.util.commons.util.logger

import android.util.Log

interface ILogger {
    fun debug(message: String)
}

object LoggerFactory {
    @JvmStatic
    fun getLogger(type: Class<*>): ILogger = object : ILogger {
        override fun debug(message: String) {
            Log.d(type.simpleName, message)
        }
    }
}
