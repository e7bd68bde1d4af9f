/*
 * Holds manufacturing details that kotlinx.serialization decodes from upper-case JSON keys; every
 * field defaults to null, so a missing key leaves it unset.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManufactureInfo(
    @SerialName("BOM_DATE")
    val bomDate: Long? = null,
    @SerialName("BOM_TYPE")
    val bomType: BomType? = null,
    @SerialName("PROGRAM_DATE")
    val programDate: Long? = null,
) {
    /**
     * Each constant has the same string in its SerialName and its value, so value gives the JSON
     * form without going through the serializer.
     */
    @Serializable
    enum class BomType(val value: String) {
        @SerialName("ANTENNA_KEYPAD")
        AntennaKeypad("ANTENNA_KEYPAD"),

        @SerialName("ANTENNA_MINI")
        AntennaMini("ANTENNA_MINI"),

        @SerialName("ANTENNA_MULLION")
        AntennaMullion("ANTENNA_MULLION"),

        @SerialName("ANTENNA_WALLMOUNT")
        AntennaWallmount("ANTENNA_WALLMOUNT"),

        @SerialName("INVALID")
        Invalid("INVALID"),

        @SerialName("MOTHER_BOARD")
        MotherBoard("MOTHER_BOARD"),

        @SerialName("UNUSED")
        Unused("UNUSED"),
    }
}
