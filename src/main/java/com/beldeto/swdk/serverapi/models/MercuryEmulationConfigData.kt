/*
 * Holds protocol, port, OEM code, allowed IP address and TLS certificate settings, which
 * kotlinx.serialization reads and writes under the upper-case names given in each @SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so input that lacks any key still decodes and
 * leaves that field null.
 */
@Serializable
data class MercuryEmulationConfigData(
    @SerialName("AUTHORIZED_IP_ADDRESSES")
    val authorizedIpAddresses: Array<AuthorizedIpAddress>? = null,
    @SerialName("ENABLE_PROTOCOL")
    val enableProtocol: Boolean? = null,
    @SerialName("OEM_CODE")
    val oemCode: Int? = null,
    @SerialName("PORT")
    val port: Int? = null,
    @SerialName("TLS_CERT_DATA")
    val tlsCertData: String? = null,
    @SerialName("TLS_CERT_INFO")
    val tlsCertInfo: String? = null,
    @SerialName("TLS_CERT_PASSWORD")
    val tlsCertPassword: String? = null,
    @SerialName("TLS_ENABLE")
    val tlsEnable: Boolean? = null
)
