/*
 * Holds a schedule record for kotlinx.serialization, with a selected day, dates, start and end
 * times and a time-zone name.
 */
package com.beldeto.swdk.domain.entities.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload that lacks any of these upper-case keys still
 * decodes.
 */
@Serializable
data class WorkingTime(
    @SerialName("DAY_SELECTED")
    var daySelected: String? = null,
    @SerialName("DUE_DATE")
    var dueDate: Long? = null,
    @SerialName("START_DATE")
    var startDate: Long? = null,
    @SerialName("START_TIME")
    var startTime: Long? = null,
    @SerialName("END_TIME")
    var endTime: Long? = null,
    @SerialName("TIMEZONE")
    var timeZone: String? = null
)
