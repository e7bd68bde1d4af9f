/*
 * Row pairing a non-null id with a nullable dataEncrypted string and a nullable actionCode.
 */
package com.beldeto.swdk.database.models

data class ReaderCommandResponseDb (
  val id: String,
  val dataEncrypted: String?,
  val actionCode: String?
) {
  override fun toString(): String = """
  |ReaderCommandResponseDb [
  |  id: $id
  |  dataEncrypted: $dataEncrypted
  |  actionCode: $actionCode
  |]
  """.trimMargin()
}
