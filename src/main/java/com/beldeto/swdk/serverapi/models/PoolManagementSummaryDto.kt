/*
 * Carries one pool's counters, decoded by kotlinx.serialization from upper-case keys; each
 * property defaults to null, so an absent key leaves that field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pool management summary with utilization metrics
 */
@Serializable
public data class PoolManagementSummaryDto(
    @SerialName("NAME")
    public val name: String? = null,
    @SerialName("ORGANIZATION_NAME")
    public val organizationName: String? = null,
    @SerialName("POOL_KEY")
    public val poolKey: Long? = null,
    @SerialName("TOTAL_ALLOCATED")
    public val totalAllocated: Long? = null,
    @SerialName("TOTAL_AVAILABLE")
    public val totalAvailable: Long? = null,
    @SerialName("TOTAL_EXPIRED")
    public val totalExpired: Long? = null,
    @SerialName("TOTAL_IN_POOL")
    public val totalInPool: Long? = null,
    @SerialName("TYPE")
    public val type: Type? = null,
) {

    /**
     * The serialized form comes from each constant's SerialName; value repeats that text as a
     * plain property.
     */
    @Serializable
    public enum class Type(
        public val `value`: String,
    ) {
        /**
         * Renaming a constant leaves the JSON unchanged; editing a SerialName does not.
         */
        @SerialName("CERTIFICATE_POOL")
        CertificatePool("CERTIFICATE_POOL"),
        @SerialName("PPSK_POOL")
        PpskPool("PPSK_POOL"),
    }
}
