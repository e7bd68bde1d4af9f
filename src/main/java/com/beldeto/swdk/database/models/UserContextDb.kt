/*
 * Holds one row keyed by a non-null id, with three nullable strings; toString lists all four
 * values, writing null for absent ones.
 */
package com.beldeto.swdk.database.models

data class UserContextDb(
  val id: String,
  val organizationId: String?,
  val credential: String?,
  val checkCode: String?
) {
  override fun toString(): String = """
  |UserContextDb [
  |  id: $id
  |  organizationId: $organizationId
  |  credential: $credential
  |  checkCode: $checkCode
  |]
  """.trimMargin()
}
