/*
 * Notification payload contract: a type tag plus a data string.
 */
package com.beldeto.swdk.domain.entities.notification

interface NotifyData {
  val type: String
  val data: String
}
