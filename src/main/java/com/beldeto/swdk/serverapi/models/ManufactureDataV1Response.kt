/*
 * Carries a server reply decoded with kotlinx.serialization as plain strings; the class holds no
 * logic and only passes values on to the code that reads it.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each uppercase key maps to a camelCase property through SerialName, and every property defaults
 * to null, so a reply that omits any key still decodes instead of failing.
 */
@Serializable
data class ManufactureDataV1Response(
    @SerialName("BEACON") val beacon: String? = null,
    @SerialName("BEACON_ENC") val beaconEnc: String? = null,
    @SerialName("BEACON_MAJOR") val beaconMajor: String? = null,
    @SerialName("BEACON_MINOR") val beaconMinor: String? = null,
    @SerialName("DOOR_NAME") val doorName: String? = null,
    @SerialName("DOOR_NAME_ENC") val doorNameEnc: String? = null,
    @SerialName("MANUFACTURE_DATA_ID") val manufactureDataId: String? = null,
    @SerialName("MANUFACTURE_DATA_ID_ENC") val manufactureDataIdEnc: String? = null,
    @SerialName("READ_DATA") val readData: String? = null,
    @SerialName("READ_DOOR_NAME_ENC") val readDoorNameEnc: String? = null,
    @SerialName("REBOOT_ENC") val rebootEnc: String? = null,
    @SerialName("S_A_B_R_KEY") val sABRKey: String? = null,
    @SerialName("S_A_B_R_KEY_ENC") val sABRKeyEnc: String? = null
)
