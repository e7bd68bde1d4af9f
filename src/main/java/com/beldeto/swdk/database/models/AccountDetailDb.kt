/*
 * Holds an account detail record in which only id is non-null, and toString prints one property
 * per line inside brackets.
 */
package com.beldeto.swdk.database.models

data class AccountDetailDb(
    val id: String,
    val companyId: String?,
    val fullNameId: String?,
    val gender: String?
) {
    override fun toString(): String = """
  |AccountDetailDb [
  |  id: $id
  |  companyId: $companyId
  |  fullNameId: $fullNameId
  |  gender: $gender
  |]
  """.trimMargin()
}
