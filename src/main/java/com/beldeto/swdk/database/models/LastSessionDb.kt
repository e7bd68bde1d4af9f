/*
 * Holds a stored session entry: a required string id and an optional log level.
 */
package com.beldeto.swdk.database.models

data class LastSessionDb(
    val id: String,
    val logLevel: Int?
) {
    override fun toString(): String = """
  |LastSessionDb [
  |  id: $id
  |  logLevel: $logLevel
  |]
  """.trimMargin()
}
