/*
 * Holds one log call's level, source object, message and optional bleGuid.
 */
package com.beldeto.swdk.utils.logs.models

internal class LogData(val level: LogLevel,
                       val instance: Any,
                       val message: String,
                       val bleGuid: String = "")
