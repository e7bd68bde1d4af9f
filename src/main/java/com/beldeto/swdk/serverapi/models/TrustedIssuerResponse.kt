/*
 * Models a trusted-issuer record decoded with kotlinx.serialization, mapping each upper-snake-case
 * JSON key to a camel-case property through @SerialName. Nested keyset data decodes into
 * TrustedIssuerAppKeySetNumberDto entries and a KeySetResponse, and download state and issuer type
 * decode into the two nested enums.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a key absent from the payload decodes to null
 * instead of failing.
 */
@Serializable
data class TrustedIssuerResponse(
    @SerialName("APP_KEYSET_NUMBERS")
    val appKeysetNumbers: Array<TrustedIssuerAppKeySetNumberDto>? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("CARD_KEYSET_NUMBER")
    val cardKeysetNumber: Int? = null,

    @SerialName("CONTACT_NAME")
    val contactName: String? = null,

    @SerialName("PARTNER_NAME")
    val partnerName: String? = null,

    @SerialName("TYPE")
    val type: Type? = null,

    @SerialName("AVAILABLE_INFO")
    val availableInfo: Boolean? = null,

    @SerialName("AWS_BUCKET")
    val awsBucket: String? = null,

    @SerialName("BUILDING_SYSTEM_DESCRIPTION")
    val buildingSystemDescription: String? = null,

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("DESCRIPTION")
    val description: String? = null,

    @SerialName("DOMAIN")
    val domain: String? = null,

    @SerialName("DOWNLOAD_STATUS")
    val downloadStatus: DownloadStatus? = null,

    @SerialName("FOR_EXPORT_AWS_S3")
    val forExportAwsS3: Boolean? = null,

    @SerialName("KEYSET_CARD")
    val keysetCard: KeySetResponse? = null,

    @SerialName("PGP_PUBLIC_KEY")
    val pgpPublicKey: Long? = null,

    @SerialName("REQUESTED_USERNAME")
    val requestedUsername: String? = null,

    @SerialName("TRUSTED_ISSUER_KEY")
    val trustedIssuerKey: Long? = null
) {
    @Serializable
    enum class DownloadStatus(val value: String) {
        @SerialName("DOWNLOADABLE")
        Downloadable("DOWNLOADABLE"),

        @SerialName("DOWNLOADED")
        Downloaded("DOWNLOADED");
    }

    /**
     * Type declares one constant, so RFID_CREDENTIAL_PROVIDER is the only TYPE text it names.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName("RFID_CREDENTIAL_PROVIDER")
        RfidCredentialProvider("RFID_CREDENTIAL_PROVIDER");
    }
}
