/*
 * Holds card management settings that kotlinx.serialization maps to upper-case snake-case keys
 * through @SerialName. Nested key and key set lists use KeyDto and KeySetDto.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input with any key left out.
 */
@Serializable()
data class CardManagementDto (
    @SerialName("ALLOW_CREDENTIAL_DIRECTORY_API")
    val allowCredentialDirectoryApi: Boolean? = null,
    @SerialName("ALLOW_D40_PROTOCOL")
    val allowD40Protocol: Boolean? = null,
    @SerialName("ALLOW_EV1_PROTOCOL")
    val allowEv1Protocol: Boolean? = null,
    @SerialName("CARD_MANAGEMENT_KEY")
    val cardManagementKey: Long? = null,
    @SerialName("UID_LENGTH")
    val uidLength: Int? = null,
    @SerialName("UID_TYPE")
    val uidType: UidType? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("CUSTOM_SYSTEM_ID")
    val customSystemId: String? = null,
    @SerialName("DIVERSIFICATION_SCHEME")
    val diversificationScheme: Int? = null,
    @SerialName("GMAK_KEYS")
    val gmakKeys: Array<KeyDto>? = null,
    @SerialName("KEYSET_CARD")
    val keysetCard: Array<KeySetDto>? = null
) {
    @Serializable()
    enum class UidType(val value : String) {
        Random("Random"),
        Static("Static")
    }
}
