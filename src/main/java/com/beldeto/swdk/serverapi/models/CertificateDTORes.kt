/*
 * Carries a certificate record from the server API, mapped by kotlinx.serialization from
 * upper-snake-case keys to nullable properties, with four slots holding CertificateDataDto values.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so decoding still succeeds when the payload leaves out any key;
 * a SerialName that differs from the server's key leaves that field null.
 */
@Serializable
data class CertificateDTORes(
    @SerialName("AUTHENTICATION")
    val authentication: CertificateDataDto? = null,
    @SerialName("CARD_AUTHENTICATION")
    val cardAuthentication: CertificateDataDto? = null,
    @SerialName("CERTIFICATES_KEY")
    val certificatesKey: Long? = null,
    @SerialName("CHUID")
    val chuid: String? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("ENCRYPTION")
    val encryption: CertificateDataDto? = null,
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("MODIFIER")
    val modifier: String? = null,
    @SerialName("SIGNING")
    val signing: CertificateDataDto? = null,
    @SerialName("VERSION")
    val version: Int? = null
)
