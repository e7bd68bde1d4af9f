/*
 * Holds one privacy status row: id, nullable version string, Long updatedTime and acceptance flag;
 * toString lists each field on its own line.
 */
package com.beldeto.swdk.database.models

public data class PrivacyStatusDb(
  public val id: String,
  public val privacyVersion: String?,
  public val updatedTime: Long?,
  public val acceptedPrivacyPolicy: Boolean?
) {
  public override fun toString(): String = """
  |PrivacyStatusDb [
  |  id: $id
  |  privacyVersion: $privacyVersion
  |  updatedTime: $updatedTime
  |  acceptedPrivacyPolicy: $acceptedPrivacyPolicy
  |]
  """.trimMargin()
}
