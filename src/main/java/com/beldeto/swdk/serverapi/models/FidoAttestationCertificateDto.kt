/*
 * Carries an attestation certificate, its info and a password as optional strings for kotlinx
 * serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any of the three upper-case keys missing from the input decodes to null.
 */
@Serializable
data class FidoAttestationCertificateDto (
    @SerialName("CERT") val cert: String? = null,
    @SerialName("CERTIFICATE_INFO") val certificateInfo: String? = null,
    @SerialName("PASSWORD") val password: String? = null
)
