package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.ExtendManagementContext
import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext
import com.beldeto.swdk.domain.entities.sabre.enums.SabreActionCode
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigurationTag
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    // Factory reset flow: starts a management session, sends the reset commands
    // and ends the session again.
    private suspend fun doFactoryReset(
        sensor: Sensor, extContext: ExtendManagementContext,
        onTransferring: suspend (ServiceStep) -> Unit
    ):
    SabreTransportContext<ConfigResultCode> {
        val userId = userLocalRepo.getActiveUserId()
        val sabreResultState: SabreTransportContext<ConfigResultCode> = SabreTransportContext.dummy()
        var result: ConfigResultCode = ConfigResultCode.Error
        val globalSupport: UInt? =
            sensor.configSupportTags?.tags?.find { tag -> tag.toInt() == ConfigurationTag.GLOBAL_TRANSPORT_KEY.value }
        // The sensor must list the global transport key tag with a nonzero value; otherwise no
        // management session is opened.
        if (globalSupport == null || globalSupport <= 0.toUInt()) {
            sabreResultState.setData(ConfigResultCode.NotSupportGlobalKey)
            return sabreResultState
        }
        try {
            sensorSessionHelper.beginManagement(extContext)

            val writeResetSabre =
                sensorRemoteRepo.writeResetSabre(userId, extContext.encryptCommand, sensor)
            // A missing or empty first command skips the loop, so the result stays Error.
            var nextCommand: String = writeResetSabre?.dataEnc ?: ""
            var isReboot = false
            while (nextCommand.isNotEmpty()) {
                val sendCommand = nextCommand
                val cachedResult = result
                val sabreCommand =
                    sendEncryptedCommand(extContext, sendCommand, isReboot)
                // The reboot command is the last one: its reply is not reported back to the
                // server, the loop stops, and the result from the previous server step is kept.
                if (isReboot) {
                    isReboot = false
                    onTransferring(ServiceStep.Reboot)
                    nextCommand = ""
                    result = cachedResult
                } else {
                    val nextSteps = sensorRemoteRepo.updateResetSabre(
                        userId,
                        sendCommand,
                        sabreCommand,
                        sensor
                    )
                    // A null server reply marks Error and, with no next command, ends the loop.
                    result = if (nextSteps == null) ConfigResultCode.Error else ConfigResultCode.Success
                    nextCommand = nextSteps?.dataEnc ?: ""
                    isReboot = nextSteps?.actionCode == SabreActionCode.Reboot
                }
            }
        } catch (ex: Throwable) {
            // The session is closed on any failure before rethrowing, so it never stays open.
            sensorSessionHelper.endManagement(extContext)
            throw ex
        }
        sensorSessionHelper.endManagement(extContext)
        sabreResultState.setData(result)
        return sabreResultState
    }

}
