/*
 * Holds one panel's status snapshot decoded from JSON by kotlinx.serialization, with each
 * upper-snake-case key mapped onto a Kotlin property. Every property is nullable with a null
 * default, so a payload that omits any key still decodes and the missing value reads as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MercuryPanelInfoDto(
    @SerialName("DATABASE_ACTIVE_RECORD") val databaseActiveRecord: Int? = null,
    @SerialName("DATABASE_MAX_RECORD") val databaseMaxRecord: Int? = null,
    @SerialName("DEVICE_ID") val deviceId: Int? = null,
    @SerialName("DEVICE_VERSION") val deviceVersion: Int? = null,
    @SerialName("ENABLED") val enabled: Boolean? = null,
    @SerialName("FREE_MEMORY") val freeMemory: Int? = null,
    @SerialName("IP_ADDRESS") val ipAddress: String? = null,
    @SerialName("LAST_ACTIVE_TIME") val lastActiveTime: Long? = null,
    @SerialName("LENEL_ON_GUARD_IP_ADDRESS") val lenelOnGuardIpAddress: String? = null,
    @SerialName("MAC_ADDRESS") val macAddress: String? = null,
    @SerialName("OEM_CODE") val oemCode: Int? = null,
    @SerialName("PORT") val port: Int? = null,
    @SerialName("SOFTWARE_VERSION_MAJOR") val softwareVersionMajor: Int? = null,
    @SerialName("SOFTWARE_VERSION_MINOR") val softwareVersionMinor: Int? = null,
    @SerialName("STATUS") val status: String? = null,
    @SerialName("TLS_ENABLED") val tlsEnabled: Boolean? = null,
    @SerialName("TOTAL_MEMORY") val totalMemory: Int? = null
)
