/*
 * Holds one stored sensor template row: a required id with an optional name and description.
 */
package com.beldeto.swdk.database.models

data class SensorTemplateDb(
  val id: String,
  val sensorTemplateName: String?,
  val sensorTemplateDescription: String?
) {
  override fun toString(): String = """
  |SensorTemplateDb [
  |  id: $id
  |  sensorTemplateName: $sensorTemplateName
  |  sensorTemplateDescription: $sensorTemplateDescription
  |]
  """.trimMargin()
}
