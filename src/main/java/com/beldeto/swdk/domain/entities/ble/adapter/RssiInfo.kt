/*
 * BaseEntity holding a sensor's name and its RSSI reading, which defaults to zero.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.domain.entities.base.BaseEntity

class RssiInfo : BaseEntity() {
    var sensorRssi: Int = 0
    var sensorName: String = ""
}
