/*
 * Payload for one door notification, which may carry a credential and a sensor, both null by
 * default.
 */
package com.beldeto.swdk.domain.entities.notification

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor

class OpenDoorNotifyData(
  val credential: Credential?=null,
  val sensor: Sensor?=null
) : NotifyData {
  /**
   * Uses a fixed literal if the class's simple name is unavailable.
   */
  override val type: String
    get() = OpenDoorNotifyData::class.simpleName ?: "OpenDoorNotifyData"
  override val data: String
    get() = "Not yet implemented"
}
