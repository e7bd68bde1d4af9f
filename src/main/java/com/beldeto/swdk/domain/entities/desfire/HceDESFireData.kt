package com.beldeto.swdk.domain.entities.desfire

import com.beldeto.swdk.auth.v2.entities.desfire.DESFireCredentialSystem
import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * HCE DESFire Data Entity
 *
 * Entity for data used to manage HCE DESFire related functionality. This is provided by the customer to define the [HceDESFireAuthenticatedApplication] needed for this mobile identity, and it is the class that is loaded and used by the SDK for HCE DESFire operations.
 *
 * @property credentialSystems List of [DESFireCredentialSystem] that contain all the encrypted keys required for HCE operations.
 *
 */
@Serializable
data class HceDESFireData(
    @SerialName("CREDENTIAL_SYSTEMS")
    val credentialSystems: List<DESFireCredentialSystem>
) : BaseEntity() {
    /**
     * Declared outside the constructor, so copy() resets this to 0 and equals and hashCode ignore
     * it.
     */
    @SerialName("ID")
    var identitySystemId: Long = 0L

    /**
     * Only credentialSystems are compared, so instances with different id or identitySystemId are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HceDESFireData) return false

        if (credentialSystems != other.credentialSystems) return false

        return true
    }

    override fun hashCode(): Int {
        return credentialSystems.hashCode()
    }

    override fun toString(): String {
        val hceDESFireDataToString = buildString {
            append("HceDESFireData(")
            append("id: $id, ")
            // Lists only ids, relative ids and key numbers; the nested key objects themselves are
            // never printed.
            append(
                "credentialSystems: ${
                    credentialSystems.map {
                        "(id: ${it.id}, " +
                                "relativeIds: ${it.relativeIds}, " +
                                "gmak: ${it.gmakKey.keyNumber}, " +
                                "credentials: ${
                                    it.credentials.map {
                                        "(id: ${it.id}, " +
                                                "apps: ${it.keySets.flatMap {
                                                    it.applications.map {
                                                        "(id: ${it.applicationID}, " +
                                                                "keys: ${it.verificationKey.map { it.keyNumber }}"
                                                    }
                                                }}"
                                    }
                                })"
                    }
                }"
            )
            append(")")
        }
        return hceDESFireDataToString
    }

    /**
     * Updates the list of application ids accessible by the current mobile identity.
     *
     * @param ids List of application IDs that are accesible by this mobile identity.
     * @return [HceDESFireData] Entity data, including the application IDs list updated
     */
    fun updateAccessibleIds(ids: List<Long>): HceDESFireData {
        // first() throws on an empty credentialSystems list, and every credential system after the
        // first is dropped from the result.
        return copy(
            credentialSystems = listOf(
                credentialSystems.first().copy(
                    relativeIds = ids
                )
            )
        ).apply {
            // copy() does not carry id or identitySystemId, so both are set again;
            // each takes its old value.
            this.id = this@HceDESFireData.id
            identitySystemId = this@HceDESFireData.identitySystemId
        }
    }
}
