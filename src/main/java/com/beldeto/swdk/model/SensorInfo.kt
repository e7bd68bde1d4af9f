/*
 * Pairs a sensor's name with its signal strength, either of which may be null.
 */
package com.beldeto.swdk.model

class SensorInfo (sensorName: String?, sensorRssi: Int?) {
    val sensorName: String?
    val sensorRssi: Int?

    init {
        this.sensorName = sensorName
        this.sensorRssi = sensorRssi
    }
}
