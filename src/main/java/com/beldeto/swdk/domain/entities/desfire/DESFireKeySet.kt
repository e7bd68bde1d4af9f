/*
 * Holds one DESFire key set, an id and its applications, serialized under the names ID and
 * APPLICATIONS, with equality and hashing that compare the application array by its elements.
 */
package com.beldeto.swdk.domain.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DESFire Key Sets
 */
@Serializable
data class DESFireKeySet(
    @SerialName("ID")
    val id: Long = -1L,
    @SerialName("APPLICATIONS")
    val applications: Array<DESFireApplication> = arrayOf()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DESFireKeySet) return false

        if (id != other.id) return false
        // An array's own equals compares references, so contentEquals makes sets holding equal
        // applications equal, matching contentHashCode below.
        if (!applications.contentEquals(other.applications)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + applications.contentHashCode()
        return result
    }
}
