/*
 * Serializable envelope that pairs an optional sensor profile DTO, under "DATA", with an optional
 * numeric "TIME" value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be absent when decoding.
 */
@Serializable
public data class APIResponseSensorProfileResponseDto(
    @SerialName(value = "DATA")
    val `data`: SensorProfileResponseDto? = null,
    @SerialName(value = "TIME")
    val time: Long? = null,
)
