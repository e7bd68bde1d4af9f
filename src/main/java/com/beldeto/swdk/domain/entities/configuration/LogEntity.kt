/*
 * Holds logging settings, all off by default: level Off and every output flag false.
 */
package com.beldeto.swdk.domain.entities.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel

class LogEntity : BaseEntity() {

    var logLevel = LogLevel.Off
    var showThreadInfo = false
    var writeConsoleEnabled = false
    var writeLogEnabled = false
    var isDebugLogEnabled = false

}
