/*
 * Holds one DESFire record: its ids, a GMAK key number and value, an array of key sets and an
 * auto-authenticate flag, serializable with kotlinx.serialization. Generated data class equality
 * would compare the keySets array by reference, so equals and hashCode are written by hand to
 * compare contents and keep the two consistent.
 */
package com.beldeto.swdk.auth.v2.entities.desfire

import kotlinx.serialization.Serializable

@Serializable
data class DESFireDataEntity(
    val id: Long,
    val relativeIds: List<Long>,
    val identitySystemId: Long,
    val credentialId: Long,
    // GMAK
    val gmakKeyNumber: Int,
    val gmakValue: String,

    // Key Set
    val keySets: Array<DESFireKeySet>,
    val enableAutoAuthenticate: Boolean
) {
    // Compares keySets by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any other type before the cast below.
        if (javaClass != other?.javaClass) return false

        other as DESFireDataEntity

        if (id != other.id) return false
        if (relativeIds != other.relativeIds) return false
        if (identitySystemId != other.identitySystemId) return false
        if (credentialId != other.credentialId) return false
        if (gmakKeyNumber != other.gmakKeyNumber) return false
        if (gmakValue != other.gmakValue) return false
        if (!keySets.contentEquals(other.keySets)) return false
        return enableAutoAuthenticate == other.enableAutoAuthenticate
    }

    /**
     * Follows equals field by field, so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + relativeIds.hashCode()
        result = 31 * result + identitySystemId.hashCode()
        result = 31 * result + credentialId.hashCode()
        result = 31 * result + gmakKeyNumber
        result = 31 * result + gmakValue.hashCode()
        // contentHashCode matches the contentEquals check.
        result = 31 * result + keySets.contentHashCode()
        result = 31 * result + enableAutoAuthenticate.hashCode()
        return result
    }
}
