/*
 * Bundles what sensor configuration needs: the configuration script, a suspend callback that
 * receives BLE transfer state updates, and an optional suspend confirmation for configuration
 * warnings, which defaults to null.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.CheckConfigWarning
import com.beldeto.swdk.firmware.configuration.SensorConfigScript

data class ConfigSensorDelegate (val configScript : SensorConfigScript,
                                 val bleTransferring : suspend (BleTransferDataState) -> Unit,
                                 val warningConfirm : ((suspend (Sensor, List<CheckConfigWarning>) ->Boolean)?) = null)
