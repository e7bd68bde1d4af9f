/*
 * Models one certificate record for kotlinx.serialization, mapping upper-case snake-case keys onto
 * properties, with four nested CertificateDataDto slots for authentication, card authentication,
 * encryption and signing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding still succeeds when a key is absent, leaving that
 * property null.
 */
@Serializable
data class CertificateDto(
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
