/*
 * Holds one stored setting as an id with a nullable json string.
 */
package com.beldeto.swdk.database.models

data class SettingDb(
    val id: String,
    val json: String?
) {
    override fun toString(): String = """
  |SettingDb [
  |  id: $id
  |  json: $json
  |]
  """.trimMargin()
}
