/*
 * Holds one sector value by id, together with its sector index; both may be null.
 */
package com.beldeto.swdk.database.models

data class MifareSectorDb(
  val id: String,
  val indexSector: Int?,
  val value_: String?
) {
  override fun toString(): String = """
  |MifareSectorDb [
  |  id: $id
  |  indexSector: $indexSector
  |  value_: $value_
  |]
  """.trimMargin()
}
