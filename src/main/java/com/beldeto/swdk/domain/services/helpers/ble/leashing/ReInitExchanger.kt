/*
 * Decodes a sensor name from received bytes and, when one is found, stores it on the sensor and
 * saves it through LocalRepoBase.
 */
package com.beldeto.swdk.domain.services.helpers.ble.leashing

import com.beldeto.swdk.auth.v2.service.helper.SabreInfoHelper
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

internal suspend fun reInitExchanger(sensor: Sensor, leashing: Leashing, bytes: ByteArray) {
    val bytesFromInt = bytes
    if (bytesFromInt.isEmpty()) return
    val sensorName =
        SabreInfoHelper.toName(bytesFromInt)
    // Empty input or a null or empty name leaves the sensor unchanged and unsaved.
    if (sensorName.isNullOrEmpty()) {
        return
    } else {
        sensor.name = sensorName
        // Updates the cached sensor and persists it to the database
        LocalRepoBase.set(sensor)
    }
}
