/*
 * Describes one DESFire credential as a serializable record with an id, a credential number and an
 * array of key sets, using upper-case JSON names. When keys are absent, it decodes to -1, an empty
 * string, no key sets and auto-authenticate on. Equality and hash are overridden so the key-set
 * arrays compare element by element.
 */
package com.beldeto.swdk.auth.v2.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("ArrayInDataClass")
@Serializable
data class DESFireCredential(
    @SerialName(value = "ID")
    val id: Long = -1L,
    @SerialName(value = "CREDENTIAL_NUMBER")
    val credentialNumber: String = "",
    @SerialName(value = "KEYSETS")
    val keySets: Array<DESFireKeySet> = emptyArray(),
    @SerialName(value = "AUTO_AUTHENTICATE")
    val enableAutoAuthenticate: Boolean = true
) {
    // enableAutoAuthenticate is not part of equality; the key sets are compared by content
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
        // The hash uses the same three fields as `equals` and skips the auto-authenticate flag, so
        // credentials that differ only in that flag are equal and hash alike.
        result = 31 * result + keySets.contentHashCode()
        return result
    }
}
