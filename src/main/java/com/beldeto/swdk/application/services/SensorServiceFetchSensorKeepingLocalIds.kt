package com.beldeto.swdk.application.services

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt

/**
 * Returns a new sensor as is; otherwise loads it by serial from the server and
 * carries over the local identifiers.
 */
internal suspend fun SensorService.fetchSensorKeepingLocalIds(sensor: Sensor): Sensor? {
    // A new sensor is not looked up on the server.
    return if (with(SensorExt) { sensor.isNewSensor() }) {
        sensor
    } else {
        // Local identifiers overwrite the server's values; every other field, serial included,
        // comes from the server record.
        sensorSvc.getSensorBySerial(sensor.serial)?.apply {
            identifier = sensor.identifier
            uuid = sensor.uuid
            helperIdentifier = sensor.helperIdentifier
            masterIdentifier = sensor.masterIdentifier
        }
    }
}
