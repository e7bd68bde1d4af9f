/*
 * Groups one snapshot of sensor temperatures and voltages; every single value is nullable.
 */
package com.beldeto.swdk.domain.entities.sensor

data class SensorOperationInfo(
    val mainBleTemp: Float?,
    val wifiTemp: Float?,
    val peripheralTemps: List<PeripheralTemp>,
    val minVoltage: Float?,
    val maxVoltage: Float?,
    val currentVoltage: Float?
)
