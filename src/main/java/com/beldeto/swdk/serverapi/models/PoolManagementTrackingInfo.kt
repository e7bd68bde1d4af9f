/*
 * Holds one pool tracking record for kotlinx.serialization, mapping upper-case wire keys to
 * nullable properties whose null defaults let an absent key decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PoolManagementTrackingInfo(
    @SerialName("AVAILABLE")
    val available: Long? = null,
    @SerialName("EXPIRED")
    val expired: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("POOL_KEY")
    val poolKey: Long? = null,
    @SerialName("TOTAL")
    val total: Long? = null,
    @SerialName("TYPE")
    val type: Type? = null,
) {
    @Serializable
    enum class Type(
        val `value`: String,
    ) {
        /**
         * Each constant carries its wire string twice: SerialName drives serialization, while
         * value exposes the same text to code.
         */
        @SerialName("CERTIFICATE_POOL")
        CertificatePool("CERTIFICATE_POOL"),

        @SerialName("PPSK_POOL")
        PpskPool("PPSK_POOL"),
    }
}
