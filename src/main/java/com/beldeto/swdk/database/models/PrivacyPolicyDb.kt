/*
 * One privacy policy row: required id, nullable version and detail text, and a line-per-field
 * toString.
 */
package com.beldeto.swdk.database.models

public data class PrivacyPolicyDb(
  public val id: String,
  public val privacyVersion: String?,
  public val privacyDetail: String?
) {
  public override fun toString(): String = """
  |PrivacyPolicyDb [
  |  id: $id
  |  privacyVersion: $privacyVersion
  |  privacyDetail: $privacyDetail
  |]
  """.trimMargin()
}
