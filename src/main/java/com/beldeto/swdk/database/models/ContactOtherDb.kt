/*
 * Pairs a required id with an optional info string.
 */
package com.beldeto.swdk.database.models

data class ContactOtherDb (
	val id: String,
	val info: String?
) {
  override fun toString(): String = """
  |ContactOtherDb [
  |  id: $id
  |  info: $info
  |]
  """.trimMargin()
}
