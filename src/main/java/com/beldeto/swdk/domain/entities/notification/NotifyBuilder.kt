/*
 * Notification title and message, with optional payload data and a delay that defaults to zero.
 */
package com.beldeto.swdk.domain.entities.notification

class NotifyBuilder(
  val title: String,
  val message: String
) {
  var data: NotifyData? = null
  var delay: Long = 0
}
