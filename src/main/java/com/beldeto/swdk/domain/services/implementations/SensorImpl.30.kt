package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentProcess
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentResult
import com.beldeto.swdk.domain.entities.self.enrollment.enums.SelfEnrollResultState
import com.beldeto.swdk.domain.entities.self.enrollment.enums.SelfEnrollState
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.remote.helper.MediaRemoteHelper
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

class SensorImpl(): DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    override suspend fun selfEnrollment(function: suspend (SelfEnrollmentProcess) -> Boolean): SelfEnrollmentResult {
        val userId = userLocalRepo.getActiveUserId()
        val username = userLocalRepo.getActiveUser().username

        var shot1 =""
        var shot2 =""
        var shot3 =""
        var problemPngImg =""

        Log.d(this,"selfEnrollment:... start.............")
        // The shot variables start empty and are set only by these callbacks; each step report
        // sends whatever value they hold at that moment.
        MediaRemoteHelper.downloadAppImage(userId, "shot1-phone.gif" ) { shot1 = it }
        MediaRemoteHelper.downloadAppImage(userId, "shot2-card.gif" ) { shot2 = it }
        MediaRemoteHelper.downloadAppImage(userId, "shot3-cardtophone.gif" ) { shot3 = it }
        MediaRemoteHelper.downloadAppImage(userId, "sefl-enroll-problem.jpg" ) { problemPngImg = it }

        try {
            Log.d(this,"selfEnrollment:... invoke tap phone.............")
            // Step 1 is shown before scanning starts; its returned Boolean is ignored here.
            function.invoke(SelfEnrollmentProcess(SelfEnrollState.TapPhone, shot1)) // step 1 : tap phone
            bleAuthenticationSvc.setScanAllReader(true)
            startScanningIfOff()

            // Auto-authentication stays paused until the finally block resumes it.
            pauseAutoAuthenticate()

            // Gives the scan one second to run before a sensor is looked up.
            delay(1000)
            val sensor = findSensorForEnrollment()

            val result = if (sensor != null) {
                // Reports each enrollment step to the caller with its animation
                val result = enrollment(sensor, object : ISelfEnrollmentDelegate {
                    override suspend fun onTapPhone(): Boolean =
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.TapPhone, shot1))

                    override suspend fun onTapCard(): Boolean =
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.TapCard, shot2))

                    override suspend fun onTapCardToPhone(): Boolean =
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.TapCardToPhone, shot3))
                })
                // Only failed results carry the problem image and username; success carries just
                // the state.
                if (result != SelfEnrollResultState.Success) {
                    SelfEnrollmentResult(result, problemPngImg, username)
                } else {
                    SelfEnrollmentResult(result)
                }
            } else {
                // When no sensor is found, the enrollment steps are skipped and this error is
                // returned with the problem image.
                SelfEnrollmentResult(SelfEnrollResultState.ErrorNotFoundSensor, problemPngImg, username)
            }
            return result
        }finally {
            // Runs on every exit, including errors and cancellation, so the scan-all flag and
            // auto-authentication never stay changed after enrollment ends.
            bleAuthenticationSvc.setScanAllReader(false)
            resumeAutoAuthenticate()
        }

    }

    override suspend fun sendCLICommand(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return  configSensor(sensor,SensorConfigType.SendCLICommand,onTransferring)
    }

    override suspend fun sendCLICommandAndRebootSensor(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return configSensor(sensor,SensorConfigType.SendCLICommandAndReboot,onTransferring)
    }

    override suspend fun sendCustomOSDPConfig(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return configSensor(sensor,SensorConfigType.CustomOSDP,onTransferring)
    }

    override suspend fun sendLocateCLICommand(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        // Changes the caller's sensor object itself, so its CLI command stays "locate" after this
        // call.
        sensor.apply { setCLICommand("locate") }
        return configSensor(sensor,SensorConfigType.SendLocateByCLICommand,onTransferring)
    }

    override suspend fun startUploadFirmware( sensor: Sensor,
                                              delegateI : IUpdateFirmwareDelegate,
                                              firmware: Firmware
    ): DfuError {
        // non ETHS sensor can only update firmware
        if (isETHS(sensor))
        {
            // ETHS sensors are rejected before any upload begins.
            return DfuError.DeviceNotSupported
        }else {  // other normal sensor only upload firmware
            // Has no overrides, so every callback is forwarded to delegateI unchanged.
            val onUpload = object : IUpdateFirmwareDelegate by delegateI {}
            return doUploadFirmware(sensor,onUpload, firmware)
        }
    }

}
