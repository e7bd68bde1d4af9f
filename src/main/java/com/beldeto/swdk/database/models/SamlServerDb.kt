/*
 * Holds one stored SAML server row, and toString prints each field on its own line, showing null
 * for any unset column.
 */
package com.beldeto.swdk.database.models

data class SamlServerDb(
  val id: String,
  val isSupport: Boolean?,
  val description: String?,
  val name: String?,
  val logo: String?,
  val custom: String?
) {
  override fun toString(): String = """
  |SamlServerDb [
  |  id: $id
  |  isSupport: $isSupport
  |  description: $description
  |  name: $name
  |  logo: $logo
  |  custom: $custom
  |]
  """.trimMargin()
}
