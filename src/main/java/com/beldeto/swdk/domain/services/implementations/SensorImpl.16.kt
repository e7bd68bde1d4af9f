package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.ble.adapter.LfData
import com.beldeto.swdk.domain.entities.ble.adapter.ResultCode
import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Dispatchers

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    private val responseModeCacheList = ArrayList<ResponseUI>()

    private suspend fun startScanningIfOff() {
        // Only exceptions thrown while starting the scope are swallowed here.
        runCatching {
            startCoroutineNewScope(
                dispatcher = Dispatchers.Main,
                blockBefore = {
                    if (!bleAuthenticationSvc.scanningStatus)
                        bleAuthenticationSvc.enableScanning(enable = true, forLeashing = false).resultCode == ResultCode.Success
                }
            )
        }
    }

    internal fun trackUpdateFirmwareEvent(sensor: Sensor, percent: Int, packageLength: Int) {
        startCoroutineNewScope(
            dispatcher = background,
            blockBefore = { doLogUpdateFirmware(percent, sensor, packageLength) }
        )
    }

    private suspend fun tryLfAndFallbackLocalManagement(
        context: LfContext, cmd: APDU_CMD
    ): SabreTransportContext<LfData> {

        try {
            val lfRequest = LfData()
            val result = SabreTransportContext.dummy<LfData>()
            // result.data is the same object as lfRequest, so every later write to lfRequest is
            // what the caller receives.
            result.data = lfRequest

            val bleApduCmd = ApduCommandHelper.makeBleApduCommand(cmd)
            val strCommand = bleApduCmd.toHexString()

            Log.d(this, "TryLfAndFallbackLocalManagement()................begin")
            try {
                val lfDataResponse = getSensorSessionHelper().sendLFCommand(context, strCommand)
                lfRequest.dataBytes = lfDataResponse.data
                lfRequest.lf = lfDataResponse.isSuccessful
                result.isOverDesfire = lfDataResponse.isOverDesfire

            } catch (ex: Exception) {
                Log.e(this, "TryLfAndFallbackLocalManagement() by LF", ex)
                // An LF failure ends the LF session and clears the data, so the local management
                // fallback below runs.
                getSensorSessionHelper().endLF(context, false)
                lfRequest.dataBytes = null
                lfRequest.lf = false
            }

            Log.d(
                this,
                "TryLfAndFallbackLocalManagement()................LF return with Data:" + lfRequest.dataBytes?.size
            )
            // Null and zero-length data both count as no LF answer.
            if (lfRequest.dataBytes == null || lfRequest.dataBytes?.size == 0) {
                Log.d(
                    this, "TryLfAndFallbackLocalManagement()................retry by local management"
                )

                //Only try local management when sabre process is started success
                val initResult = bleAuthenticationSvc.initSabreExchanger(context.request.connectedDevice, true)
                if (initResult.isEmpty()) {
                    Log.d(
                        this,
                        "TryLfAndFallbackLocalManagement()................retry by local management failed"
                    )
                    // If the exchanger could not start, the result goes back with the LF data,
                    // which is null or empty.
                    return result
                }

                // The caller's flags are saved and restored in finally, so the request keeps its
                // values even if sendLocalManagement throws.
                val oldDisconnectValue = context.request.sendDisconnect
                val oldInitPacketValue = context.request.sendInitPackage
                try {
                    //Must set sendDisconnect and sendInitPackage before sending local management
                    context.request.sendDisconnect = true
                    context.request.sendInitPackage = true

                    val response =
                        getSensorSessionHelper().sendLocalManagement(context.request, bleApduCmd)
                    lfRequest.dataBytes = response
                    // A false lf marks that the bytes came from local management, not LF.
                    lfRequest.lf = false


                } finally {
                    context.request.sendDisconnect = oldDisconnectValue
                    context.request.sendInitPackage = oldInitPacketValue
                }
            }

            return result
        } catch (ex: Exception) {
            Log.e(this, "TryLfAndFallbackLocalManagement() exception", ex)
            // The error is only logged here; the caller still gets the exception.
            throw ex
        }
    }

    private fun updateIdentifier(sensor: Sensor, bleGuid: String, isLeashing: Boolean, peripheralId: Int) {
        val connectedDevice = SensorExt.parseIdentify(bleGuid)
        Log.d(this,
            "updateIdentifier, peripheralId = $peripheralId, " +
                    "bleGuid = $bleGuid " +
                    "connectedDevice = $connectedDevice, isLeashing = $isLeashing")
        sensor.peripheralId = peripheralId
        if (sensor.isBroadcastHelper()){
            sensor.helperIdentifier = if(connectedDevice.isEmpty()) sensor.identifier else connectedDevice
            // This is false when either identifier is null, so the identifier is then kept.
            val isWriteSensorStatus = sensor.helperIdentifier?.let { sensor.identifier?.endsWith(it) } ?: false

            if(isWriteSensorStatus){
                sensor.identifier = ""
            }
            // A broadcast helper always ends with peripheralId -1, whatever was set above.
            sensor.peripheralId = -1
            Log.d(this, "updateIdentifier helper, helperIdentifier = ${sensor.helperIdentifier}")
        } else {
            Log.d(this, "updateInfo main sensor: $connectedDevice")
            // An empty parsed identifier leaves the stored identifiers unchanged.
            if (connectedDevice.isNotEmpty()) {
                if (sensor.isBroadcastAntenna()) {
                    sensor.masterIdentifier = connectedDevice
                }
                sensor.identifier = connectedDevice
            }
        }
    }

    private suspend fun updateResponseMode(sensor: Sensor, identifier: String) {
        // Only the first cached entry with this identifier is used.
        val isFoundSuccess = responseModeCacheList.find { identifier == it.identifier }
        if (isFoundSuccess == null) {
            Log.d(this,
                "updateResponseMode cannot find the existed response UI for : $identifier"); return
        }
        val id = getSensorHelper().generateSensorID(isFoundSuccess.major.toLong(), isFoundSuccess.minor.toLong()).toString()
        // Silent mode changes only when the ID built from the cached major and minor matches this
        // sensor.
        if (id == sensor.id) {
            doUpdateSilentMode(sensor, isFoundSuccess.type, identifier)
        }
    }

    override suspend fun allocateWifiMacAddress(sensor: Sensor): String? {
        // A sensor without deviceId returns null without a remote call.
        return sensor.deviceId?.let { sensorId ->
            sensorRemoteRepo.allocateWifiMacAddress(
                getUserLocalRepo().getActiveUserId(),
                sensorId
            )
        }
    }

    private class ResponseUI {
        var identifier = ""
        var major: UInt = 0u
        var minor: UInt = 0u
        var type: Int = ResponseUIType.NONE.valueEnum
    }
}
