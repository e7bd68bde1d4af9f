/*
 * Wraps an id and the credential systems it carries, with defaults of -1 and an empty array when
 * keys are missing.
 */
package com.beldeto.swdk.auth.v2.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DESFireDataDto(
	@SerialName("ID")
	val id: Long = -1,
	@SerialName("CREDENTIAL_SYSTEMS")
	val credentialSystems: Array<DESFireCredentialSystem> = arrayOf()
) {
	// credentialSystems are compared by content
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as DESFireDataDto

		if (id != other.id) return false
		// This element-wise check calls each system's equals, so systems that differ only in
		// gmakKey still count as equal.
		if (!credentialSystems.contentEquals(other.credentialSystems)) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + credentialSystems.contentHashCode()
		return result
	}
}
