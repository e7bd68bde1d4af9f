/*
 * Holds one DESFire application as a kotlinx-serializable value whose JSON keys come from the
 * SerialName annotations. Every field has a default, so absent keys decode to empty strings, an
 * empty key array or a fileID of -1.
 */
package com.beldeto.swdk.domain.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DESFireApplication(
    @SerialName("APPLICATION_ID") val applicationID: String = "",
    @SerialName("APP_KEY") val appKey: String = "",
    @SerialName("VERIFICATION_KEY") val verificationKey: Array<DESFireKey> = emptyArray(),
    @SerialName("FILE_ID") val fileID: Int = -1,
    @SerialName("FILE_DATA") val fileData: String = ""
) {
    // appKey is not part of equality; the key array is compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DESFireApplication

        if (applicationID != other.applicationID) return false
        // A data class otherwise compares array properties by reference, so two decoded copies
        // with identical keys would be unequal.
        if (!verificationKey.contentEquals(other.verificationKey)) return false
        if (fileID != other.fileID) return false
        if (fileData != other.fileData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = applicationID.hashCode()
        // Hashes the same four fields that equals compares, so equal instances share a hash.
        result = 31 * result + verificationKey.contentHashCode()
        result = 31 * result + fileID.hashCode()
        result = 31 * result + fileData.hashCode()
        return result
    }
}
