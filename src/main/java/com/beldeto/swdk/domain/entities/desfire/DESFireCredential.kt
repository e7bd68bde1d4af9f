/*
 * Describes a DESFire credential as a serializable value keyed by the SerialName names. An absent
 * key decodes to id -1, an empty number, no key sets, or auto-authentication switched on.
 */
package com.beldeto.swdk.domain.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DESFireCredential(
    @SerialName("ID") val id: Long = -1,
    @SerialName("CREDENTIAL_NUMBER") val credentialNumber: String = "",
    @SerialName("KEYSETS") val keySets: Array<DESFireKeySet> = emptyArray(),
    @SerialName("AUTO_AUTHENTICATE") val enableAutoAuthenticate: Boolean = true,
) {
    // enableAutoAuthenticate is not part of equality; key sets are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DESFireCredential

        if (id != other.id) return false
        if (credentialNumber != other.credentialNumber) return false
        if (!keySets.contentEquals(other.keySets)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + credentialNumber.hashCode()
        // Hashes the key sets by content to match contentEquals in equals; an identity hash here
        // would put equal credentials in different hash buckets.
        result = 31 * result + keySets.contentHashCode()
        return result
    }
}
