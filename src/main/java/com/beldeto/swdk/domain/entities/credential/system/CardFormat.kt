/*
 * Holds a serializable card format record and converts its free-text type into a protobuf
 * CredentialFormat value.
 */
package com.beldeto.swdk.domain.entities.credential.system

import com.beldeto.swdk.auth.v2.entities.protobuf.CredentialFormat
import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlinx.serialization.Serializable

@Serializable
class CardFormat(

	var cardBacksideURL: String? = null,
	var cardRange: String? = null,
	var cardTypeKey: Long? = null,
	var cardType: CardType? = null,
	var cardURL: String? = null,
	var displayIndex: Int? = null,
	var extension: String? = null,
	var facility: String? = null,
	var modified: Long? = null,
	var modifier: String? = null,
	var name: String? = null,
	var fullName: String? = null,
	var status: Boolean? = null,
	var type: String? = null,
	var version: Int? = null,
	var index: Int? = null,

) : BaseEntity() {

	/**
	 * True only for this exact, case-sensitive type string; a null type gives false.
	 */
	fun supportEmbeddedWiegand(): Boolean = "NXP DESFire EV1/EV2/EV3" == type

	fun toCredentialCommandFormat(): CredentialFormat? {
		// Whitespace and dashes become underscores, then the enum name is matched ignoring case
		val normalized = type?.replace("\\s|-".toRegex(), "_")
		// For example, "Prox-26 bit" becomes "Prox_26_bit". A null type or an unmatched name
		// yields null, and the first matching enum constant in declaration order wins.
		return CredentialFormat.values().firstOrNull { it.name.equals(normalized, ignoreCase = true) }
	}
}
