/*
 * Holds a reader record with nullable fields. toString lists each field on its own line using
 * trimMargin.
 */
package com.beldeto.swdk.database.xamarin

data class ReaderEntity(
  val id: String?,
  val lastUpdate: Long?,
  val serialNumber: String?,
  val cardSystem: Long?,
  val identifier: String?,
  val data_: String?
) {
  override fun toString(): String = """
  |ReaderEntity [
  |  id: $id
  |  lastUpdate: $lastUpdate
  |  serialNumber: $serialNumber
  |  cardSystem: $cardSystem
  |  identifier: $identifier
  |  data_: $data_
  |]
  """.trimMargin()
}
