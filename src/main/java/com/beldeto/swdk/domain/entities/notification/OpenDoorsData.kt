/*
 * Payload for a list of sensors, which may be null; its type is the class's simple name, with a
 * literal fallback.
 */
package com.beldeto.swdk.domain.entities.notification

import com.beldeto.swdk.domain.entities.sensor.Sensor

class OpenDoorsData(val sensors: List<Sensor>? = null): NotifyData {
  override val type: String
    get() = OpenDoorsData::class.simpleName ?: "OpenDoorsData"
  override val data: String
    get() = "Not yet implemented"
}
