/*
 * Serializable, mutable logging settings; every flag starts false and the level starts at Info
 * until changed.
 */
package com.beldeto.swdk.utils.logs.models

import kotlinx.serialization.Serializable

@Serializable
class LogEntity {
    var isDebugLogEnabled = false
    var logLevel: LogLevel = LogLevel.Info

    var writeLogEnabled = false
    var writeConsoleEnabled = false

    var showThreadInfo = false
}
