/*
 * Models a serialized response carrying optional certificate, certificate info and passphrase
 * strings under upper-case keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding accept payloads that omit any of these keys.
 */
@Serializable
data class CertificateCheckingResponseDto(
    @SerialName("CERTIFICATE") val certificate: String? = null,
    @SerialName("CERTIFICATE_INFO") val certificateInfo: String? = null,
    @SerialName("PASSPHRASE") val passphrase: String? = null
)
