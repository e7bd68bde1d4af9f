/*
 * Holds a stored leashing configuration keyed by id, where leashingUUID is required and
 * backgroundUUID may be null.
 */
package com.beldeto.swdk.database.models

data class LeashingConfigDb(
    val id: String,
    val leashingUUID: String,
    val backgroundUUID: String?
) {
    override fun toString(): String = """
  |LeashingConfigDb [
  |  id: $id
  |  leashingUUID: $leashingUUID
  |  backgroundUUID: $backgroundUUID
  |]
  """.trimMargin()
}
