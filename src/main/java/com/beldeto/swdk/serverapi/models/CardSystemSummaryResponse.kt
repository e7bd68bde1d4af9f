/*
 * Models a card system summary for kotlinx.serialization, mapping each property to an upper-case
 * JSON key. Every property is nullable and defaults to null, so a key missing from the payload
 * decodes as null instead of failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardSystemSummaryResponse(
    @SerialName("ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD")
    val allowEmergencyAccessWithKeypad: AllowEmergencyAccessWithKeypad? = null,

    @SerialName("BUILDING_SYSTEM")
    val buildingSystem: BuildingSystemOfCardSystemResponse? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("CARD_FORMAT_KEY")
    val cardFormatKey: Long? = null,

    @SerialName("CARD_NUMBER_ALLOCATION")
    val cardNumberAllocation: String? = null,

    @SerialName("CARD_NUMBER_RANGE")
    val cardNumberRange: String? = null,

    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,

    @SerialName("CARD_U_R_L")
    val cardURL: String? = null,

    @SerialName("DESCRIPTION")
    val description: String? = null,

    @SerialName("DESFIRE_TYPE")
    val desfireType: DesfireType? = null,

    @SerialName("FACILITY")
    val facility: String? = null,

    @SerialName("MIFARE_CUSTOM")
    val mifareCustom: MifareCustomDto? = null,

    @SerialName("NAME")
    val name: String? = null
) {

    /**
     * The keypad emergency-access flag is sent as the letter F or T rather than a JSON boolean,
     * and value repeats that serial name.
     */
    @Serializable
    enum class AllowEmergencyAccessWithKeypad(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    /**
     * With default Json settings, a DesfireType string other than these two makes decoding the
     * whole response fail.
     */
    @Serializable
    enum class DesfireType(val value: String) {
        @SerialName("ACCESS_CONTROL") AccessControl("ACCESS_CONTROL"),
        @SerialName("EXTERNAL_APPLICATION") ExternalApplication("EXTERNAL_APPLICATION"),
    }

}
