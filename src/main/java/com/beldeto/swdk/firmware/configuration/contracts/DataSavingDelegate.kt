/*
 * Declares suspend hooks to persist a sensor, with success reported as a Boolean, and to upload
 * its enterprise certificate.
 */
package com.beldeto.swdk.firmware.configuration.contracts

import com.beldeto.swdk.domain.entities.sensor.Sensor

interface DataSavingDelegate {
    suspend fun createOrUpdate(sensor: Sensor): Boolean
    suspend fun uploadEnterpriseCert(sensor: Sensor)
}
