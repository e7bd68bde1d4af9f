/*
 * Holds building access card data as a kotlinx.serialization model, with each Kotlin property
 * bound to an upper-case wire key through SerialName. Every property is nullable and defaults to
 * null, so an object missing any key still decodes. Certificates, custom data and hash tags nest
 * their own serializable types.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Kotlin property names can be renamed freely, but changing a SerialName string changes the
 * JSON key. Under Json's default encodeDefaults=false, properties still null are left out when
 * encoding. The generated equals and hashCode compare hashTags by array reference, not by
 * contents.
 */
@Serializable
data class BuildingAccessDataModel(
    @SerialName("ACTIVATION_DISTANCE") // 0
    val activationDistance: Int? = null,
    @SerialName("CARD_NUMBER") // 1
    val cardNumber: Long? = null,
    @SerialName("CARD_SYSTEM_KEY") // 2
    val cardSystemKey: Long? = null,
    @SerialName("BUILDING_SYSTEM_VISUAL_TEMPLATE_KEY") // 3
    val buildingSystemVisualTemplateKey: Long? = null,
    @SerialName("CARD_BACKSIDE_U_R_L") // 4
    val cardBacksideURL: String? = null,
    @SerialName("CARD_U_R_L") // 5
    val cardURL: String? = null,
    @SerialName("CARD_WIEGAND") // 6
    val cardWiegand: String? = null,
    @SerialName("CERTIFICATE") // 7
    val certificate: String? = null,
    @SerialName("CERTIFICATES") // 8
    val certificates: CertificateDTOReq? = null,
    @SerialName("CERTIFICATES_KEY") // 9
    val certificatesKey: Long? = null,
    @SerialName("CUSTOM") // 10
    val custom: BuildingAccessCustomDto? = null,
    @SerialName("CUSTOM_CARD_WIEGAND") // 11
    val customCardWiegand: String? = null,
    @SerialName("EXPIRY") // 12
    val expiry: Long? = null,
    @SerialName("HASH_TAGS") // 13
    val hashTags: Array<TagDto>? = null,
    @SerialName("PSKCF") // 14
    val pskcf: String? = null,
    @SerialName("REQUEST_OBJECT_ID") // 15
    val requestObjectId: String? = null,
    @SerialName("START_TIME") // 16
    val startTime: Long? = null,
    @SerialName("USER_PIN") // 17
    val userPin: String? = null,
    @SerialName("U_I_D") // 18
    val uID: Long? = null,
    @SerialName("VISIBLE") // 19
    val visible: String? = null,
    @SerialName("VISUAL_TEMPLATE_KEY") // 20
    val visualTemplateKey: Long? = null,
    @SerialName("WINDOWS_HELLO_CERTIFICATE") // 21
    val windowsHelloCertificate: String? = null,
    @SerialName("WINDOWS_HELLO_COMPATIBLE") // 22
    val windowsHelloCompatible: String? = null,
) {

}
