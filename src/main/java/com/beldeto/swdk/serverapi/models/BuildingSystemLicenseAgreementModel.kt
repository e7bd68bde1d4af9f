/*
 * Holds one license agreement record that kotlinx.serialization maps from upper-case keys; every
 * property is nullable and defaults to null, so any absent key decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemLicenseAgreementModel (
	@SerialName("AGREEMENT") val agreement : String? = null,
	@SerialName("ENABLED") val enabled : Enabled? = null,
	@SerialName("LICENSE_AGREEMENT_KEY") val licenseAgreementKey : Long? = null,
	@SerialName("RE_APPROVAL_TO_ALL_BUILDING_ACCESS") val reApprovalToAllBuildingAccess : ReApprovalToAllBuildingAccess? = null,
	@SerialName("TYPE") val type : String? = null
) {
	/**
	 * The SerialName letters set the encoded form; value holds the same letter for code that needs
	 * the raw string.
	 */
	@Serializable
	enum class ReApprovalToAllBuildingAccess(val value: String) {
		@SerialName("F") F ("F"),
		@SerialName("T") T ("T")
	}

	/**
	 * Uses the same F/T encoding as ReApprovalToAllBuildingAccess, as a separate type for the
	 * ENABLED key.
	 */
	@Serializable
	enum class Enabled(val value: String) {
		@SerialName("F") F ("F"),
		@SerialName("T") T ("T")
	}
}
