/*
 * Serializable record that pairs a numeric id with an array of DESFire applications, read from and
 * written to the keys ID and APPLICATIONS. It overrides equality and hashing so that two key sets
 * match when their ids are equal and their application arrays hold equal elements in the same
 * order.
 */
package com.beldeto.swdk.auth.v2.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DESFireKeySet(
    @SerialName("ID") val id: Long = -1,
    @SerialName("APPLICATIONS") val applications: Array<DESFireApplication> = arrayOf()
) {

    // Arrays are compared and hashed by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DESFireKeySet

        if (id != other.id) return false
        if (!applications.contentEquals(other.applications)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Folding the content hash in with the 31 multiplier keeps hashCode consistent with
        // equals, so content-equal sets hash alike.
        result = 31 * result + applications.contentHashCode()
        return result
    }
}
