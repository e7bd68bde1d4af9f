/*
 * Data holder for an enrollment request with card, reader, template, expiry and user fields,
 * serialized with kotlinx.serialization under the upper-snake-case keys given by each SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so any subset can be set, and a Json instance
 * without encodeDefaults leaves the unset ones out. Wire keys come only from SerialName, so
 * renaming a Kotlin property keeps the JSON key. The nested custom type must itself be
 * serializable.
 */
@Serializable
data class BuildingAccessSelfEnrollmentRequest(
    @SerialName("ACTIVATION_DISTANCE")
    val activationDistance: Int? = null,
    @SerialName("BUILDING_SYSTEM_VISUAL_TEMPLATE_KEY")
    val buildingSystemVisualTemplateKey: Long? = null,
    @SerialName("CARD_BACKSIDE_U_R_L")
    val cardBacksideURL: String? = null,
    @SerialName("CARD_NUMBER")
    val cardNumber: Long? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("CARD_U_R_L")
    val cardURL: String? = null,
    @SerialName("CARD_WIEGAND")
    val cardWiegand: String? = null,
    @SerialName("CUSTOM")
    val custom: BuildingAccessCustomDto? = null,
    @SerialName("EXPIRY")
    val expiry: Long? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,
    @SerialName("USER_PIN")
    val userPin: String? = null,
    @SerialName("U_I_D")
    val uID: Long? = null,
    @SerialName("VISIBLE")
    val visible: String? = null
)
