/*
 * Defines the JSON body for a request to add a trusted issuer, serialized with
 * kotlinx.serialization. Every property is nullable and defaults to null, so a caller sets only
 * the fields it needs, and each one maps to an upper-case wire key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The equals and hashCode generated for this data class compare appKeysetNumbers by array
 * reference, not by its elements.
 */
@Serializable
public data class TrustedIssuerAddingRequest (
    @SerialName("APP_KEYSET_NUMBERS")
    public val appKeysetNumbers: Array<TrustedIssuerAppKeySetNumberDto>? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    public val buildingSystemKey: Long? = null,

    @SerialName("CARD_KEYSET_NUMBER")
    public val cardKeysetNumber: Int? = null,

    @SerialName("CONTACT_NAME")
    public val contactName: String? = null,

    @SerialName("DOWNLOAD_STATUS")
    public val downloadStatus: DownloadStatus? = null,

    @SerialName("PARTNER_NAME")
    public val partnerName: String? = null,

    @SerialName("PGP_PUBLIC_KEY")
    public val pgpPublicKey: Long? = null,

    @SerialName("TYPE")
    public val type: Type? = null,

    @SerialName("ZIP_PASSWORD")
    public val zipPassword: String? = null,

    @SerialName("AWS_BUCKET")
    public val awsBucket: String? = null,

    @SerialName("DESCRIPTION")
    public val description: String? = null,

    @SerialName("FOR_EXPORT_AWS_S3")
    public val forExportAwsS3: Boolean? = null
) {
    /**
     * The wire text comes from each constant's SerialName; the value property holds the same
     * string for code use.
     */
    @Serializable
    public enum class DownloadStatus(public val value: String) {
        @SerialName("DOWNLOADABLE") Downloadable("DOWNLOADABLE"),
        @SerialName("DOWNLOADED") Downloaded("DOWNLOADED");
    }

    @Serializable
    public enum class Type(public val value: String) {
        /**
         * This is the only constant, so it is the only TYPE string this enum can decode.
         */
        @SerialName("RFID_CREDENTIAL_PROVIDER") RfidCredentialProvider("RFID_CREDENTIAL_PROVIDER");
    }
}
