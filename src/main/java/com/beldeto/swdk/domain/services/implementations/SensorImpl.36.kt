package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.CheckConfigWarning
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandCheckResponse
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.extensions.ByteArrayExt

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    /**
     * Keyed by sensor identifier.
     */
    private val configSensorDelegateMap: MutableMap<String, com.beldeto.swdk.domain.services.implementations.ConfigSensorDelegate> =
        mutableMapOf()


    override suspend fun uploadCommand(
        sensor: Sensor,
        step: ConfigStep,
        command: ByteArray?,
        data: List<String>?,
        cardSystemID: Long,
        configType: String?
    ): String? {
        // A null command returns null before the user id is read or the repo is called.
        command ?: return null
        val sensorRepo = this.getSensorRemoteRepo()
        // The active user id must be a non-null String; otherwise the cast throws.
        val userIdRci: String = this.getUserLocalRepo().getActiveUserId() as String

        val result: SensorCommandResponse? = sensorRepo.uploadCommand(
            userIdRci,
            sensor,
            ByteArrayExt.toHexString(command),
            data,
            cardSystemID,
            configType
        )

        // A null response leaves the sensor unchanged and returns null.
        return result?.let {
            // Only a non-empty UUID replaces the sensor's current one, so a response without it
            // keeps the earlier config process id.
            if(!it.configProcessUuid.isNullOrEmpty()){
                sensor.configProcessUuid = it.configProcessUuid
            }

            // Always overwritten, even with null, unlike configProcessUuid above.
            sensor.desfireSession = it.desfireSession
            // Recuperar valor de data encrypted del comando
            it.dataEncrypted
        }
    }

    override suspend fun uploadEnterpriseCert(sensor: Sensor) {
        val userIdRci: String = this.getUserLocalRepo().getActiveUserId() as String
        val sensorRepo = this.getSensorRemoteRepo()
        sensorRepo.uploadEnterpriseCert(userIdRci, sensor)
    }

    override suspend fun validateConfigCommand(
        sensor: Sensor,
        data: List<String>?,
        cardSystemId: Long,
        configType: String?
    ): SensorCommandCheckResponse? {
        val sensorRepo = this.getSensorRemoteRepo()
        val userIdRci: String = this.getUserLocalRepo().getActiveUserId() as String

        val result: SensorCommandCheckResponse? = sensorRepo.validateConfigCommand(
            userIdRci,
            sensor,
            data,
            cardSystemId,
            configType
        )

        return result?.let {
            if(!it.configProcessUuid.isNullOrEmpty()){
                sensor.configProcessUuid = it.configProcessUuid
            }

            // Validation clears any DESFire session kept from an earlier uploadCommand on this
            // sensor.
            sensor.desfireSession = null
            it
        }
    }


    // Without a registered confirm callback for the sensor, warnings are accepted
    override suspend fun warningConfirm(
        sensor: Sensor,
        warnings: List<CheckConfigWarning>
    ): Boolean {
        // A sensor with a null identifier also gets true, since the lookup is keyed by identifier.
        return sensor.identifier?.let { configSensorDelegateMap[it] }?.warningConfirm?.let { RunnableDelegate ->
            sensor?.let { s -> RunnableDelegate(s, warnings) }
        } ?: run { true }
    }

    companion object

    private class ResponseUI {
        var major: UInt = 0u
        var minor: UInt = 0u
        var type: Int = ResponseUIType.NONE.valueEnum
        var identifier: String = ""
    }

}
