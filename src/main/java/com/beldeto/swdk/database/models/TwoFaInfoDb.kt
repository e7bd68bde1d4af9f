/*
 * Holds one row keyed by a non-null id, with nullable accountId and orgIds and a multi-line
 * toString.
 */
package com.beldeto.swdk.database.models

data class TwoFaInfoDb(
  val id: String,
  val accountId: String?,
  val orgIds: String?
) {
  override fun toString(): String = """
  |TwoFaInfoDb [
  |  id: $id
  |  accountId: $accountId
  |  orgIds: $orgIds
  |]
  """.trimMargin()
}
