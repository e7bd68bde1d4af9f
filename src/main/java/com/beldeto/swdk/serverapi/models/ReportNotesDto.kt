/*
 * Holds report note fields, each an optional string or an array of OtherReaderInfo that defaults
 * to null, which kotlinx.serialization maps to and from uppercase JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when any key is missing. The SerialName
 * values, not the property names, must match the keys exchanged, spelling included.
 */
@Serializable
data class ReportNotesDto(
    @SerialName("ACTION")
    val action: String? = null,
    @SerialName("AUTHENTICATION")
    val authentication: String? = null,
    @SerialName("BLE_STATS")
    val bleStats: String? = null,
    @SerialName("CARD_AUTHENTICATION")
    val cardAuthentication: String? = null,
    @SerialName("ENCRYPTION")
    val encryption: String? = null,
    @SerialName("LOCATION_LATITUDE")
    val locationLatitude: String? = null,
    @SerialName("LOCATION_LONGTITUDE")
    val locationLongtitude: String? = null,
    @SerialName("OTHER_SABRE_API")
    val otherSabreApi: Array<OtherReaderInfo>? = null,
    @SerialName("READER_NAME")
    val readerName: String? = null,
    @SerialName("REQUEST_TYPE")
    val requestType: String? = null,
    @SerialName("RSSI")
    val rssi: String? = null,
    @SerialName("SIGNING")
    val signing: String? = null,
    @SerialName("USER_NAME")
    val userName: String? = null
)
