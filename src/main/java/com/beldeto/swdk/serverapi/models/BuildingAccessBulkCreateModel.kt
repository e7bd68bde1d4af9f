/*
 * Holds the fields of one building access entry as a kotlinx.serialization model, with each
 * property mapped to the upper-case key in its SerialName annotation. Every property is nullable
 * and defaults to null, so a caller fills in only what it needs. Certificates, custom data and
 * hash tags are nested serializable types.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields left at their null default are omitted on encoding unless the format sets encodeDefaults.
 * Because hashTags is an Array, the generated equals and hashCode compare it by reference, so two
 * models with identical tags are not equal.
 */
@Serializable
data class BuildingAccessBulkCreateModel (

    @SerialName("ACTIVATION_DISTANCE")
    val activationDistance: Int? = null,

    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,

    @SerialName("CARD_NUMBER")
    val cardNumber: Long? = null,

    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,

    @SerialName("BUILDING_SYSTEM_VISUAL_TEMPLATE_KEY")
    val buildingSystemVisualTemplateKey: Long? = null,

    @SerialName("CARD_BACKSIDE_U_R_L")
    val cardBacksideURL: String? = null,

    @SerialName("CARD_U_R_L")
    val cardURL: String? = null,

    @SerialName("CARD_WIEGAND")
    val cardWiegand: String? = null,

    @SerialName("CERTIFICATE")
    val certificate: String? = null,

    @SerialName("CERTIFICATES")
    val certificates: CertificateDTOReq? = null,

    @SerialName("CERTIFICATES_KEY")
    val certificatesKey: Long? = null,

    @SerialName("CUSTOM")
    val custom: BuildingAccessCustomDto? = null,

    @SerialName("CUSTOM_CARD_WIEGAND")
    val customCardWiegand: String? = null,

    @SerialName("EXPIRY")
    val expiry: Long? = null,

    @SerialName("HASH_TAGS")
    val hashTags: Array<TagDto>? = null,

    @SerialName("PSKCF")
    val pskcf: String? = null,

    @SerialName("REQUEST_OBJECT_ID")
    val requestObjectId: String? = null,

    @SerialName("START_TIME")
    val startTime: Long? = null,

    @SerialName("USER_PIN")
    val userPin: String? = null,

    @SerialName("U_I_D")
    val uID: Long? = null,

    @SerialName("VISIBLE")
    val visible: String? = null,

    @SerialName("VISUAL_TEMPLATE_KEY")
    val visualTemplateKey: Long? = null,

    @SerialName("WINDOWS_HELLO_CERTIFICATE")
    val windowsHelloCertificate: String? = null,

    @SerialName("WINDOWS_HELLO_COMPATIBLE")
    val windowsHelloCompatible: String? = null
)
