/*
 * Row keyed by id with a nullable Long timeBlock and nullable sid and status strings.
 */
package com.beldeto.swdk.database.models

data class RequestCallResultDb (
  val id: String,
  val timeBlock: Long?,
  val sid: String?,
  val status: String?
) {
  override fun toString(): String = """
  |RequestCallResultDb [
  |  id: $id
  |  timeBlock: $timeBlock
  |  sid: $sid
  |  status: $status
  |]
  """.trimMargin()
}
