/*
 * A kotlinx.serialization request body carrying a reader key, certificate strings and network
 * settings; every field is optional, defaults to null, and takes its wire key from SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReaderCertificateRequest(
    @SerialName("CERT")
    val cert: String? = null,

    @SerialName("MODE")
    val mode: Mode? = null,

    @SerialName("READER_KEY")
    val readerKey: Long? = null,

    @SerialName("ROOT_CERT")
    val rootCert: String? = null,

    @SerialName("SECURITY_TYPE")
    val securityType: SecurityType? = null,

    @SerialName("SSID")
    val ssid: String? = null
) {
    /**
     * The serializer writes each constant's SerialName, not its value property, so keep both
     * strings equal when adding constants.
     */
    @Serializable
    enum class Mode(val value: String) {
        @SerialName("AUTOMATIC")
        Automatic("AUTOMATIC"),

        @SerialName("EAP_TLS")
        EapTls("EAP_TLS"),

        @SerialName("EAP_TTLS")
        EapTtls("EAP_TTLS"),

        @SerialName("PEAP")
        Peap("PEAP")
    }

    /**
     * Same naming rule as Mode applies here.
     */
    @Serializable
    enum class SecurityType(val value: String) {
        @SerialName("NONE")
        None("NONE"),

        @SerialName("WPA2_ENTERPRISE")
        Wpa2Enterprise("WPA2_ENTERPRISE"),

        @SerialName("WPA2_PERSONAL")
        Wpa2Personal("WPA2_PERSONAL")
    }
}
