/*
 * Holds one license agreement row as an immutable value, where every column except id may be null.
 */
package com.beldeto.swdk.database.models

data class LicenseAgreementDb(
  val id: String,
  val buildingSystemKey: Long?,
  val licenseAgreementKey: Long?,
  val agreement: String?,
  val reApproveBuildingAccess: Boolean?,
  val type: String?,
  val enabled: Boolean?,
  val timestamp: Long?
) {
  /**
   * Lists one field per line, and trimMargin strips the indentation up to each leading pipe.
   */
  override fun toString(): String = """
  |LicenseAgreementDb [
  |  id: $id
  |  buildingSystemKey: $buildingSystemKey
  |  licenseAgreementKey: $licenseAgreementKey
  |  agreement: $agreement
  |  reApproveBuildingAccess: $reApproveBuildingAccess
  |  type: $type
  |  enabled: $enabled
  |  timestamp: $timestamp
  |]
  """.trimMargin()
}
