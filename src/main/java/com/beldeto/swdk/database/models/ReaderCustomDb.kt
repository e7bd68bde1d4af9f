/*
 * Row holding an id and an optional leashingDistance as a Long.
 */
package com.beldeto.swdk.database.models

data class ReaderCustomDb (
  val id: String,
  val leashingDistance: Long?
) {
  override fun toString(): String = """
  |ReaderCustomDb [
  |  id: $id
  |  leashingDistance: $leashingDistance
  |]
  """.trimMargin()
}
