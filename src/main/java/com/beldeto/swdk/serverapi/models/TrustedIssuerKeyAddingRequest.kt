/*
 * Serializes key-adding request fields to upper-case JSON keys, each nullable and defaulting to
 * null when omitted.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerKeyAddingRequest(
    @SerialName(value = "FILE_NAME") val fileName: String? = null,
    @SerialName(value = "NAME") val name: String? = null,
    @SerialName(value = "TYPE") val type: Type? = null,
    @SerialName(value = "NOT_AFTER") val notAfter: Long? = null,
    ) {
    @Serializable
    enum class Type(val value: String) {
        /**
         * The serial name and the value string are identical, so both read as PGP_PUBLIC_KEY.
         */
        @SerialName(value = "PGP_PUBLIC_KEY") PgpPublicKey("PGP_PUBLIC_KEY"),
    }
}
