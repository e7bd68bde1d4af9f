/*
 * Holds a reader certificate reply decoded with kotlinx.serialization from upper-case JSON keys.
 * Every property is nullable and defaults to null, so keys missing from the payload decode to
 * null. The nested enums turn the EAP method and scope strings into constants.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Suppress("PropertyName")
data class ReaderCertificateResponse(

    @SerialName("CERT_INFO")
    val certInfo: String? = null,

    @SerialName("EAP_TYPE")
    val eapType: EapType? = null,

    @SerialName("ROOT_CERT_INFO")
    val rootCertInfo: String? = null,

    @SerialName("SCOPE")
    val scope: Scope? = null,

    @SerialName("SSID")
    val ssid: String? = null

) {
    @Serializable
    enum class EapType(val value: String) {

        @SerialName("AUTOMATIC") Automatic("AUTOMATIC"),
        @SerialName("EAP_TLS") EapTls("EAP_TLS"),
        @SerialName("EAP_TTLS") EapTtls("EAP_TTLS"),
        @SerialName("PEAP") Peap("PEAP");

    }

    @Serializable
    enum class Scope(val value: String) {

        @SerialName("WIFI_PROFILE_CUSTOMER_DEVICE_CA")
        WifiProfileCustomerDeviceCa("WIFI_PROFILE_CUSTOMER_DEVICE_CA"),

        @SerialName("WIFI_PROFILE_GENERATE_FROM_DEVICE_CA")
        WifiProfileGenerateFromDeviceCa("WIFI_PROFILE_GENERATE_FROM_DEVICE_CA"),

        @SerialName("WIFI_PROFILE_GET_FROM_CERT_POOL")
        WifiProfileGetFromCertPool("WIFI_PROFILE_GET_FROM_CERT_POOL"),

        /**
         * Same pairing as EapType: the serial name and the value string match.
         */
        @SerialName("WIFI_PROFILE_UPLOAD") WifiProfileUpload("WIFI_PROFILE_UPLOAD");

    }

}
