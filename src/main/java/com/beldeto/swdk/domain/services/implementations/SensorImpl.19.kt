package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigLed
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    override suspend fun desfireAuthCommand(
        sensor: Sensor,
        command: String?,
        data: List<String>?,
        cardSystemID: Long,
        configType: String?
    ): SensorCommandResponse? {
        // A null command returns null without calling the server or changing the sensor's session.
        if (command == null) return null

        val response = sensorRemoteRepo.desfireAuthCommand(
            userId = userLocalRepo.getActiveUserId(),
            sensor = sensor,
            command = command,
            data = data,
            cardSystemID = cardSystemID,
            configType = configType
        )
        if (response != null) {
            // Keep the session returned by the server on the sensor
            sensor.setDesfireSession(desfireSesionId = response.desfireSession)
            return response
        }
        // A null response leaves the sensor's stored DESFire session unchanged.
        return null
    }

    override suspend fun enableLed(
        sensor: Sensor,
        enable: Boolean,
        connectedState: ConfigLed,
        powerState: ConfigLed,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return try {
            // All four LED fields are set before configSensor runs, since it is given only the
            // sensor and the config type.
            sensor.updateLED = true
            sensor.enableLED = enable
            sensor.connectedLEDState = connectedState
            sensor.powerLEDState = powerState
            configSensor(
                sensor,
                type = SensorConfigType.UpdateLEDInfo,
                onTransferring = onTransferring
            )
        } finally {
            // Reset in finally so updateLED returns to false whether configSensor returns or
            // throws; it is true only while this call runs.
            sensor.updateLED = false
        }
    }
}
