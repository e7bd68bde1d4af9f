package com.beldeto.swdk.domain.entities.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel

/**
 * What the last session left behind that the next one takes up: the file log level.
 */
class LastSession(var logLevel: LogLevel = LogLevel.Off) : BaseEntity()
