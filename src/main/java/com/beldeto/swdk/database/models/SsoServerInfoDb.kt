/*
 * Holds one stored SSO server entry: a non-null id plus nullable custom, description, name and
 * logo strings.
 */
package com.beldeto.swdk.database.models

data class SsoServerInfoDb (
    val id: String,
    val custom: String?,
    val description: String?,
    val name: String?,
    val logo: String?
) {
    override fun toString(): String = """
  |SsoServerInfoDb [
  |  id: $id
  |  custom: $custom
  |  description: $description
  |  name: $name
  |  logo: $logo
  |]
  """.trimMargin()
}
