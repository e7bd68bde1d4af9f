/*
 * Looks up an automatic open-door credential for a sensor and records whether one exists, marking
 * the serial busy in autoAuthProcess while the lookup runs.
 */
package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.sensor.Sensor

internal suspend fun Scanning.readSabreInfoInScanningMode(sensor: Sensor) {
        val serial = sensor.serial
        // Skip sensors whose automatic authentication is already in progress
        if (autoAuthProcess.contains(serial)) return
        try {
            autoAuthProcess.add(serial)
            val credential =
                credentialSvc.getCredentialToOpenDoor(sensor, OpenDoorType.Auto, true)
            // A null credential is stored as false.
            credentialsForLeashingStatus[serial] = credential != null
        } finally {
            // Runs even if the lookup throws, so the serial never stays blocked from later
            // attempts.
            autoAuthProcess.remove(serial)
        }
}
