/*
 * Holds a card system record with nullable fields and a multi-line toString that lists each one.
 */
package com.beldeto.swdk.database.xamarin

data class CardSystemEntity(
  val buildingSystemID: Long?,
  val companyId: Long?,
  val id: Long?,
  val data_: String?
) {
  override fun toString(): String = """
  |CardSystemEntity [
  |  buildingSystemID: $buildingSystemID
  |  companyId: $companyId
  |  id: $id
  |  data_: $data_
  |]
  """.trimMargin()
}
