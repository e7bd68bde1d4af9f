/*
 * Describes an agreement record as received from the server, decoded with kotlinx.serialization.
 * Each property maps to an upper-snake-case JSON key through its SerialName and is nullable with a
 * null default, so a key absent from the payload decodes to null instead of failing. The TYPE and
 * STATE keys decode into the nested enums, which match on the SerialName string; with default Json
 * settings, a string that matches no entry makes decoding throw. Date-like fields arrive as raw
 * Long numbers and agreementAsByte stays a String, so any conversion is left to the caller.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * System Agreement
 */
@Serializable
data class SystemOrganizationAgreementResponse(

    @SerialName(value = "EXECUTION_DATE")
    val executionDate: Long? = null,

    @SerialName(value = "EXPIRY")
    val expiry: Long? = null,

    @SerialName(value = "NAME")
    val name: String? = null,

    @SerialName(value = "SIGNATURE_DATE")
    val signatureDate: Long? = null,

    @SerialName(value = "TYPE")
    val type: Type? = null,

    @SerialName(value = "AGREEMENT_AS_BYTE")
    val agreementAsByte: String? = null,

    @SerialName(value = "AGREEMENT_KEY")
    val agreementKey: Long? = null,

    @SerialName(value = "COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName(value = "COMPANY_NAME")
    val companyName: String? = null,

    @SerialName(value = "CONFIRMATION_BY")
    val confirmationBy: String? = null,

    @SerialName(value = "CONTRACT_REVISION")
    val contractRevision: String? = null,

    @SerialName(value = "FILE_ORIGINAL_NAME")
    val fileOriginalName: String? = null,

    @SerialName(value = "FIRSTNAME_LASTNAME")
    val firstnameLastname: String? = null,

    @SerialName(value = "IP_ADDRESS")
    val ipAddress: String? = null,

    @SerialName(value = "STATE")
    val state: State? = null,

    @SerialName(value = "TIMEZONE")
    val timezone: String? = null

) {

    /**
     * Values: APPLE_ACCESS_CREDENTIAL_PROVIDER,NON_DISCLOSURE,SAFETRUST_API_DEVELOPER_USAGE,SAFETRUST_CREDENTIAL_RESELLER,SAFETRUST_FIRMWARE_DISTRIBUTION,SAFETRUST_GPDR,SAFETRUST_HARDWARE_RESELLER,SAFETRUST_PRIVACY,SAFETRUST_SERVICE,SAFETRUST_SOFTWARE_WALLET_DISTRIBUTION,SAFETRUST_SUPPORT
     */
    @Serializable
    enum class Type(val value: kotlin.String) {

        /**
         * The SerialName decides the JSON text, and the value argument repeats it for code that
         * needs the wire string directly, so the two must change together.
         */
        @SerialName(value = "APPLE_ACCESS_CREDENTIAL_PROVIDER")
        AppleAccessCredentialProvider("APPLE_ACCESS_CREDENTIAL_PROVIDER"),

        @SerialName(value = "NON_DISCLOSURE")
        NonDisclosure("NON_DISCLOSURE"),

        @SerialName(value = "SAFETRUST_API_DEVELOPER_USAGE")
        SafetrustApiDeveloperUsage("SAFETRUST_API_DEVELOPER_USAGE"),

        @SerialName(value = "SAFETRUST_CREDENTIAL_RESELLER")
        SafetrustCredentialReseller("SAFETRUST_CREDENTIAL_RESELLER"),

        @SerialName(value = "SAFETRUST_FIRMWARE_DISTRIBUTION")
        SafetrustFirmwareDistribution("SAFETRUST_FIRMWARE_DISTRIBUTION"),

        @SerialName(value = "SAFETRUST_GPDR")
        SafetrustGpdr("SAFETRUST_GPDR"),

        @SerialName(value = "SAFETRUST_HARDWARE_RESELLER")
        SafetrustHardwareReseller("SAFETRUST_HARDWARE_RESELLER"),

        @SerialName(value = "SAFETRUST_PRIVACY")
        SafetrustPrivacy("SAFETRUST_PRIVACY"),

        @SerialName(value = "SAFETRUST_SERVICE")
        SafetrustService("SAFETRUST_SERVICE"),

        @SerialName(value = "SAFETRUST_SOFTWARE_WALLET_DISTRIBUTION")
        SafetrustSoftwareWalletDistribution("SAFETRUST_SOFTWARE_WALLET_DISTRIBUTION"),

        /**
         * New agreement types go before this semicolon, each with a matching SerialName and value,
         * or payloads carrying them fail to decode.
         */
        @SerialName(value = "SAFETRUST_SUPPORT")
        SafetrustSupport("SAFETRUST_SUPPORT");

    }

    /**
     * Values: A,D,E,P
     */
    @Serializable
    enum class State(val value: String) {

        /**
         * State codes are single letters on the wire, and as with Type, the SerialName and value
         * must stay identical.
         */
        @SerialName(value = "A")
        A("A"),

        @SerialName(value = "D")
        D("D"),

        @SerialName(value = "E")
        E("E"),

        @SerialName(value = "P")
        P("P");
    }
}
