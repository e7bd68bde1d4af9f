/*
 * Serializable period of start and end times, each paired with a prior time, as nullable Longs.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as null.
 */
@Serializable
data class PeriodTimeDto(
  @SerialName("END_DATE_TIME")
  val endDateTime: Long? = null,
  @SerialName("END_PRIOR_DATE_TIME")
  val endPriorDateTime: Long? = null,
  @SerialName("START_DATE_TIME")
  val startDateTime: Long? = null,
  @SerialName("START_PRIOR_DATE_TIME")
  val startPriorDateTime: Long? = null
)
