/*
 * Declares suspend callbacks the configuration flow uses to fetch per-sensor values, including
 * server config, time, a Wi-Fi MAC address, a transport key and a root certificate; nullable
 * returns allow a missing value.
 */
package com.beldeto.swdk.firmware.configuration.contracts

import com.beldeto.swdk.domain.entities.sensor.Sensor

interface DataBuilderDelegate {
    suspend fun retrieveServerConfig(sensor: Sensor)
    suspend fun retrieveServerTime(sensor: Sensor): Long?
    suspend fun generateManufacture(sensor: Sensor): String?
    suspend fun allocateWifiMacAddress(sensor: Sensor): String?
    suspend fun getTransportKey(sensor: Sensor): String?
    suspend fun getActivationDistance(sensor: Sensor): Long?
    suspend fun retrieveServerRootCert(sensor: Sensor): String?
}
