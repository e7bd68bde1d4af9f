/*
 * Holds one alert notification row: a non-null id and nullable message.
 */
package com.beldeto.swdk.database.models

data class AlertNotificationDb(
    val id: String,
    val message: String?
) {
    override fun toString(): String = """
  |AlertNotificationDb [
  |  id: $id
  |  message: $message
  |]
  """.trimMargin()
}
