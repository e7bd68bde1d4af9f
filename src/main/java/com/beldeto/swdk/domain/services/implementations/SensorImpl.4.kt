package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuStreamType
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.auth.v2.services.dfu.executor.NrfDfuExecutor
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.dfu.helper.DfuExecutorHelper
import com.beldeto.swdk.firmware.dfu.helper.FirmwareFileHelper
import com.beldeto.swdk.firmware.dfu.helper.ZipFile
import com.beldeto.swdk.utils.logs.Log

class SensorImpl() : SensorConfigDelegate, ISensor, DomainBase() {
    /**
     * Each precondition that fails maps to its own DfuError. RemoteSuccess is returned once the
     * executor's start has been called.
     */
    private suspend fun doStfUpdate(
        sensor: Sensor,
        delegate: IUpdateFirmwareDelegate,
        zipFile: ZipFile?
    ): DfuError? {
        Log.d(this, "doStfUpdate... switch to main")
        // Version and identifier come from the main sensor, not from the sensor passed in.
        val mainSensor = findMainSensor(sensor) ?: return DfuError.NotFoundSensor
        Log.d(this, "doStfUpdate... verify version = " + mainSensor.sensorVersion)
        val currentVersion = mainSensor.sensorVersion
            ?: return DfuError.ReadingVersionFailed
        // Falls back to the uuid when the main sensor has no identifier.
        val sensorId = SensorExt.parseIdentify(mainSensor.identifier ?: mainSensor.uuid)
        Log.d(this, "doStfUpdate... get package stream")
        val packageStream = FirmwareFileHelper.getSensorUpdatePackageStream(zipFile, currentVersion)
            ?: return DfuError.SameVersion
        // A null or an empty package both mean there is nothing to send for the current version.
        if (packageStream.isEmpty()) return DfuError.SameVersion
        Log.d(this, "doStfUpdate... enable dfu")
        delegate.updateStateEvent(DfuState.EnablingDfuMode)
        Log.d(this, "Start Dfu Service - calling enableDfu")
        val enableDfuResult = enableDFU(sensorId)
        Log.d(this, "====Enable DFU Result == $enableDfuResult")
        if (!enableDfuResult) return DfuError.EnablingControlPointFailed
        // Scanning is switched off once DFU mode is enabled, before the DFU service is created.
        bleAuthenticationSvc.enableScanning(false, false)
        val dfuService = scanningService.createDfuService<ISabreDfuDataService>(sensorId)
        // Only the preparation steps are guarded; a failure there stops the BLE service.
        val sabreDfuExecutor = try {
            if (!dfuService.startBleService()) {
                Log.e(this, "====doStfUpdate==cannot startBleService==")
                return DfuError.FailedToConnect
            }
            Log.d(this, "=====BEGIN getDfuExecutor===")
            DfuExecutorHelper.getDfuExecutor<NrfDfuExecutor>(dfuService, packageStream, DfuStreamType.StfStream)
                ?: return DfuError.FailedToConnect
        } catch (e: Exception) {
            Log.e(this, "Prepare for upload firmware failed ")
            dfuService.stopBleService()
            return DfuError.FailedToConnect
        }
        // Clearing first means only this delegate receives this run's events.
        sabreDfuExecutor.clearEventListener()
        sabreDfuExecutor.addEventListener(delegate)
        Log.d(this, "Start DfuService => running service")
        sabreDfuExecutor.start(10000L)
        return DfuError.RemoteSuccess
    }

    /**
     * A helper sensor gets helperResponseMode; any other sensor gets responseMode.
     */
    private suspend fun doUpdateSilentMode(sensor: Sensor, mode: Int, id: String?) {
        if (!sensor.isHelperSensor(id ?: "".toString())) {
            sensor.responseMode = mode
        } else {
            val helperResponse = if (configurationSvc.getSWDKSetting().showNotificationForMesh) {
                // These are bit flags combined with OR. When mesh notifications are enabled, the
                // mode argument is ignored.
                ResponseUIType.SHOW_LOADING.valueEnum or
                        ResponseUIType.SHOW_MESSAGE.valueEnum or
                        ResponseUIType.SHOW_NOTIFICATION.valueEnum or
                        ResponseUIType.VIBRATE.valueEnum
            } else mode
            sensor.helperResponseMode = helperResponse
        }
    }

    companion object
}
