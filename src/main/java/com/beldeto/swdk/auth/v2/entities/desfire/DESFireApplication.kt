/*
 * Describes one DESFire application as a serializable record whose JSON field names are
 * upper-case. Every field has a default, so absent keys decode to empty strings, an empty key
 * array and a file id of -1. `equals` and `hashCode` are written out by hand so that the array of
 * verification keys is compared by content, not by reference.
 */
package com.beldeto.swdk.auth.v2.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("ArrayInDataClass")
@Serializable
data class DESFireApplication(
    @SerialName(value = "APPLICATION_ID")
    val applicationID: String = "",
    @SerialName(value = "APP_KEY")
    val appKey: String = "",
    @SerialName(value = "VERIFICATION_KEY")
    val verificationKey: Array<DESFireKey> = emptyArray(),
    @SerialName(value = "FILE_ID")
    val fileID: Int = -1,
    @SerialName(value = "FILE_DATA")
    val fileData: String = ""
) {
    // appKey is not part of equality; the keys are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DESFireApplication

        if (applicationID != other.applicationID) return false
        if (!verificationKey.contentEquals(other.verificationKey)) return false
        if (fileID != other.fileID) return false
        if (fileData != other.fileData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = applicationID.hashCode()
        // `contentHashCode` matches the `contentEquals` check in `equals`, and `appKey` is also
        // left out here, so equal objects hash equally.
        result = 31 * result + verificationKey.contentHashCode()
        result = 31 * result + fileID.hashCode()
        result = 31 * result + fileData.hashCode()
        return result
    }
}
