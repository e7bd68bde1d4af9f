/*
 * Holds one event-properties row: a required string id plus optional format parameters and an
 * optional integer limit.
 */
package com.beldeto.swdk.database.models

data class AppEventPropertiesDb(
        val id: String,
        val messageFormatParams: String?,
        val maximumPersonalSSIDInstance: Int?
) {
    /**
     * Prints one field per line, as AppEventDb does.
     */
    override fun toString(): String = """
  |AppEventPropertiesDb [
  |  id: $id
  |  messageFormatParams: $messageFormatParams
  |  maximumPersonalSSIDInstance: $maximumPersonalSSIDInstance
  |]
  """.trimMargin()
}
