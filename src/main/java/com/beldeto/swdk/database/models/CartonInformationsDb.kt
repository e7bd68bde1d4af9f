/*
 * Row model that pairs an id with an optional count and an optional cartons text value.
 */
package com.beldeto.swdk.database.models

data class CartonInformationsDb(
    val id: String,
    val count: Long?,
    val cartons: String?
) {
    override fun toString(): String = """
  |CartonInformationsDb [
  |  id: $id
  |  count: $count
  |  cartons: $cartons
  |]
  """.trimMargin()
}
