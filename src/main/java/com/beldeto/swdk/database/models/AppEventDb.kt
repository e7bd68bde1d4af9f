/*
 * Holds one stored app event row: a required string id, optional message, title, type, duration,
 * action and exception fields with their codes, and a nullable numeric eventPropertiesId.
 */
package com.beldeto.swdk.database.models

data class AppEventDb(
        val id: String,
        val message: String?,
        val messageCode: String?,
        val title: String?,
        val titleCode: String?,
        val type: String?,
        val duration: Int?,
        val action: String?,
        val actionDelay: Int?,
        val exception: String?,
        val exceptionCode: String?,
        val eventPropertiesId: Long?
) {
    /**
     * Replaces the data-class default with one field per line; trimMargin strips the indent and
     * the | marker, and null fields print as null.
     */
    override fun toString(): String = """
  |AppEventDb [
  |  id: $id
  |  message: $message
  |  messageCode: $messageCode
  |  title: $title
  |  titleCode: $titleCode
  |  type: $type
  |  duration: $duration
  |  action: $action
  |  actionDelay: $actionDelay
  |  exception: $exception
  |  exceptionCode: $exceptionCode
  |  eventPropertiesId: $eventPropertiesId
  |]
  """.trimMargin()
}
