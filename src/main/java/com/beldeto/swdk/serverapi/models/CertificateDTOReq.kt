/*
 * Holds a serializable request record that groups four certificate entries with key, CHUID,
 * company, modification and version values under the upper-case field names given by its
 * SerialName annotations.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a decoder can build this class from input
 * that leaves out any of these keys.
 */
@Serializable
data class CertificateDTOReq(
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
    val modified: TimestampReq? = null,
    @SerialName("MODIFIER")
    val modifier: String? = null,
    @SerialName("SIGNING")
    val signing: CertificateDataDto? = null,
    @SerialName("VERSION")
    val version: Int? = null
)
