/*
 * An account context row: a string id with nullable credential and checkCode, printed one field
 * per line.
 */
package com.beldeto.swdk.database.models

data class AccountContextDb (
  val id: String,
  val credential: String?,
  val checkCode: String?
) {
  override fun toString(): String = """
  |AccountContextDb [
  |  id: $id
  |  credential: $credential
  |  checkCode: $checkCode
  |]
  """.trimMargin()
}
