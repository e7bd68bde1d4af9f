/*
 * Holds one template row keyed by a non-null id, with two nullable Long ids, a priority and three
 * strings. Its data-class equality compares all seven values, and toString prints one per line.
 */
package com.beldeto.swdk.database.models

data class VirtualTemplateDb(
  val id: String,
  val buildingSystemTemplateId: Long?,
  val buildingSystemId: Long?,
  val name: String?,
  val status: String?,
  val priority: Int?,
  val customFieldApi: String?
) {
  override fun toString(): String = """
  |VirtualTemplateDb [
  |  id: $id
  |  buildingSystemTemplateId: $buildingSystemTemplateId
  |  buildingSystemId: $buildingSystemId
  |  name: $name
  |  status: $status
  |  priority: $priority
  |  customFieldApi: $customFieldApi
  |]
  """.trimMargin()
}
