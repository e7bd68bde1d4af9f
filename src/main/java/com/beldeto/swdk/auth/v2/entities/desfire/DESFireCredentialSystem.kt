/*
 * Holds one DESFire credential system, read and written by kotlinx.serialization under the
 * upper-case key names. Each field has a default, so absent keys give id -1 and empty values.
 * Equality and hashing are written out because the generated ones would compare the credentials
 * array by reference.
 */
package com.beldeto.swdk.auth.v2.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DESFireCredentialSystem(
	@SerialName("ID")
	val id: Long = -1,
	@SerialName("GMAK_KEY")
	val gmakKey: DESFireKey = DESFireKey(),
	@SerialName("RELATIVE_IDS")
	val relativeIds: List<Long> = emptyList(),
	@SerialName("CARD_DATA_MODEL")
	val cardDataModel: String = "",
	@SerialName("CREDENTIALS")
	val credentials: Array<DESFireCredential> = arrayOf()
) {
	// gmakKey is left out of equality and hashing; credentials are compared by content
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as DESFireCredentialSystem

		if (id != other.id) return false
		if (relativeIds != other.relativeIds) return false
		if (cardDataModel != other.cardDataModel) return false
		if (!credentials.contentEquals(other.credentials)) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + relativeIds.hashCode()
		result = 31 * result + cardDataModel.hashCode()
		// Uses element hashes so arrays with equal contents hash alike, matching the contentEquals
		// check above.
		result = 31 * result + credentials.contentHashCode()
		return result
	}
}
