/*
 * Serializable renewal settings where each upper-case JSON key maps to a nullable field, so a
 * missing key deserializes to its null default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateRenewalInfoModel(
    @SerialName("AUTO") val auto: Boolean? = null,
    @SerialName("CHECK_OCSP") val checkOcsp: Long? = null,
    @SerialName("DEFAULT_PASSPHRASE") val defaultPassphrase: String? = null,
    @SerialName("EXPIRED_USABLE") val expiredUsable: Boolean? = null
)
