/*
 * Exposes sensor operations through one shared object, and most public methods forward their
 * arguments unchanged to the ISensor service (or, for authentication settings, to
 * IBleAuthentication). Each call is wrapped in a base-class handler that is given a label string:
 * suspending calls use either checkSessionAndHandle or serviceHandleAsync, and the plain functions
 * use serviceHandle. Both services are looked up lazily on first use and then reused.
 * enableAutoAuthenticate is the one method that touches both services, writing the timeout into
 * the second only after enabling through the first.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultItem
import com.beldeto.swdk.baseCore.ApplicationBaseCore
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentProcess
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentResult
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.sensor.WifiProfile
import com.beldeto.swdk.domain.entities.sensor.configuration.CheckConfigWarning
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigLed
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import com.beldeto.swdk.domain.services.contracts.ISensor

/**
 * The private constructor means callers cannot build their own copies and must go through the
 * companion's instance.
 */
class SensorService private constructor() : ApplicationBaseCore() {
    /**
     * lazy resolves the ISensor service once, on first access, and every later call on this object
     * reuses that same reference.
     */
    internal val sensorSvc by lazy { service(ISensor::class) }
    /**
     * This lookup is also lazy, so the IBleAuthentication service is fetched only when
     * enableAutoAuthenticate or setInstallerMode first needs it.
     */
    internal val bleAuthenticationSvc by lazy { service(IBleAuthentication::class) }

    /**
     * The handler label string matches the public method name, but the delegated call is
     * fetchSensorProfile, in the singular.
     */
    suspend fun fetchSensorProfiles(
        deviceType: Int, page: Int
    ): ListDataStruct<SensorProfile> = checkSessionAndHandle(
        "fetchSensorProfiles"
    ) { sensorSvc.fetchSensorProfile(deviceType, page) }

    suspend fun fetchWifiProfiles(
        page: Int
    ): ListDataStruct<WifiProfile> = checkSessionAndHandle(
        "fetchWifiProfiles"
    ) { sensorSvc.getWifiProfiles(page) }

    suspend fun fetchWifiProfile(
        id: Long
    ): WifiProfile? = checkSessionAndHandle(
        "fetchWifiProfile"
    ) { sensorSvc.getWifiProfile(id) }

    suspend fun fillCurrentLocation(
        sensor: Sensor
    ): ErrorCode = serviceHandleAsync(
        "fillCurrentLocation"
    ) { sensorSvc.fillCurrentLocation(sensor) }

    suspend fun allocateWifiMacAddress(
        deviceId: String
    ): String? = serviceHandleAsync(
        "allocateWifiMacAddress"
    ) { sensorSvc.allocateWifiMacAddress(deviceId) }

    suspend fun generateVirtualWalletEncryptionKey(
        macAddress: String
    ): String? = serviceHandleAsync(
        "generateVirtualWalletEncryptionKey"
    ) { sensorSvc.generateVirtualWalletEncryptionKey(macAddress) }

    /**
     * When no onWarningConfirm is passed, the default answers true for every sensor and warning
     * list. Whatever sensorSvc.configSensor does with a true answer therefore happens without
     * asking the caller.
     */
    suspend fun configSensor(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit,
        onWarningConfirm: suspend (Sensor, List<CheckConfigWarning>) -> Boolean = { _, _ -> true }
    ): BleTransferDataState = checkSessionAndHandle("configSensor") {
        sensorSvc.configSensor(sensor, onBleTransferring, onWarningConfirm)
    }

    suspend fun powerCycleRModule(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState = checkSessionAndHandle("powerCycleRModule") {
        sensorSvc.powerCycleRModule(sensor, onBleTransferring)
    }

    /**
     * onBleTransferring comes after the two defaulted ConfigLed parameters. A caller that keeps
     * both defaults must therefore pass it by name or as a trailing lambda.
     */
    suspend fun enableLed(
        sensor: Sensor,
        enable: Boolean,
        connectedState: ConfigLed = ConfigLed.None,
        powerState: ConfigLed = ConfigLed.None,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState = checkSessionAndHandle("enableLed") {
        sensorSvc.enableLed(sensor, enable, connectedState, powerState, onBleTransferring)
    }

    /**
     * This method and resetStock both call sensorSvc.resetStockSensor with the same arguments.
     * This one goes through checkSessionAndHandle, and resetStock goes through serviceHandleAsync.
     */
    suspend fun resetStockSensor(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState = checkSessionAndHandle("resetStockSensor") {
        sensorSvc.resetStockSensor(sensor, onBleTransferring)
    }

    /**
     * timeForCalMs is passed straight through with no range check here, and the Int? result is
     * returned as the handler yields it.
     */
    suspend fun calibrateTxPower(
        sensor: Sensor, timeForCalMs: Int
    ): Int? = serviceHandleAsync("calibrateTxPower") {
        sensorSvc.calibrateTxPower(sensor, timeForCalMs)
    }

    suspend fun updateOSDPInfo(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState = checkSessionAndHandle("updateOSDPInfo") {
        sensorSvc.updateOSDPInfo(sensor, onBleTransferring)
    }

    /**
     * The public name says Config, but the delegated call is copyOSDPInfo. Its String? result is
     * the value that loadOSDPConfig later takes as osdpCmd.
     */
    suspend fun copyOSDPConfig(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): String? = checkSessionAndHandle("copyOSDPConfig") {
        sensorSvc.copyOSDPInfo(sensor, onBleTransferring)
    }

    /**
     * Forwards the command string to loadOSDPInfo, and the declared Unit return means callers get
     * no result back.
     */
    suspend fun loadOSDPConfig(
        sensor: Sensor,
        osdpCmd: String,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): Unit = checkSessionAndHandle("loadOSDPConfig") {
        sensorSvc.loadOSDPInfo(sensor, osdpCmd, onBleTransferring)
    }

    /**
     * The handler label includes the level's string form. For a level that prints as X, the label
     * becomes "readSensorInfo[X]", so each level is reported separately.
     */
    suspend fun readSensorInfo(
        sensor: Sensor,
        level: ReadInfoLevel,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): List<ReadInfoStep>? =
        serviceHandleAsync("readSensorInfo[$level]") {
            sensorSvc.readSensorInfo(sensor, level, onBleTransferring)
        }

    suspend fun readOSDPInfo(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): List<ReadInfoStep> = serviceHandleAsync("readOSDPInfo") {
        sensorSvc.readOSDPInfo(sensor, onBleTransferring)
    }

    suspend fun rebootSensor(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState = checkSessionAndHandle("rebootSensor") {
        sensorSvc.rebootSensor(sensor, onBleTransferring)
    }

    suspend fun scanWifi(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): List<WifiScanResultItem>? = checkSessionAndHandle("scanWifi") {
        sensorSvc.scanWifi(sensor, onBleTransferring)
    }

    /**
     * page defaults to 0. The return type is left to inference from whatever the handler and
     * sensorSvc return.
     */
    suspend fun getSensorSupportKeypadByCredentialSystem(credentialSystemId: Long, page: Int = 0) =
        serviceHandleAsync("getSensorSupportKeypadByCredentialSystem") {
            sensorSvc.getSensorSupportKeypadByCredentialSystem(credentialSystemId, page)
        }

    suspend fun sendCLICommand(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState = checkSessionAndHandle("sendCLICommand") {
        sensorSvc.sendCLICommand(sensor, onBleTransferring)
    }

    suspend fun sendCustomOSDPConfig(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState = checkSessionAndHandle("sendCustomOSDPConfig") {
        sensorSvc.sendCustomOSDPConfig(sensor, onBleTransferring)
    }

    suspend fun sendCLICommandAndRebootSensor(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState =
        checkSessionAndHandle("sendCLICommandAndRebootSensor") {
            sensorSvc.sendCLICommandAndRebootSensor(sensor, onBleTransferring)
        }

    suspend fun sendLocateCLICommand(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState =
        checkSessionAndHandle("sendLocateCLICommand") {
            sensorSvc.sendLocateCLICommand(sensor, onBleTransferring)
        }

    /**
     * Reaches the same sensorSvc.resetStockSensor call as resetStockSensor, but through
     * serviceHandleAsync instead of checkSessionAndHandle.
     */
    suspend fun resetStock(
        sensor: Sensor,
        onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState =
        serviceHandleAsync("resetStock") {
            sensorSvc.resetStockSensor(sensor, onBleTransferring)
        }

    /**
     * updateProgress is a suspending callback that returns a Boolean for each
     * SelfEnrollmentProcess step, and it is handed to selfEnrollment unchanged.
     */
    suspend fun enrollment(
        updateProgress: suspend (SelfEnrollmentProcess) -> Boolean
    ): SelfEnrollmentResult? = serviceHandleAsync("enrollment") {
        sensorSvc.selfEnrollment(updateProgress)
    }

    suspend fun generateDeviceNumber(sensor: Sensor): Long? =
        serviceHandleAsync("generateDeviceNumber") {
            sensorSvc.generateDeviceNumber(sensor)
        }

    suspend fun restartHidReader(
        sensor: Sensor, onBleTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState? = checkSessionAndHandle("restartHidReader") {
        sensorSvc.restartHidReader(sensor, onBleTransferring)
    }

    /**
     * The Pair<String, String>? result is returned as sensorSvc.getCert yields it, and getRootCert
     * below has the same shape.
     */
    suspend fun getCert(): Pair<String, String>? = serviceHandleAsync("getCert") { sensorSvc.getCert() }

    suspend fun getRootCert(): Pair<String, String>? = serviceHandleAsync("getRootCert") { sensorSvc.getRootCert() }

    suspend fun getClientCert() = serviceHandleAsync("getClientCert") { sensorSvc.getClientCert() }

    /**
     * Both the hex string and the password are forwarded unchanged to sensorSvc.parseClientCert,
     * with no checks at this level.
     */
    suspend fun parseClientCert(certHexString: String, password: String) =
        serviceHandleAsync("parseClientCert") { sensorSvc.parseClientCert(certHexString, password) }

    suspend fun fetchFirmware(deviceType: Int): List<Firmware> =
        serviceHandleAsync("fetchFirmware") {
            sensorSvc.fetchAllFirmware(deviceType)
        }

    suspend fun getSensorProfile(sensorProfileId: Long): SensorProfile? =
        serviceHandleAsync("getSensorProfile") {
            sensorSvc.getSensorProfile(sensorProfileId)
        }

    suspend fun getSensorFromServer(sensor: Sensor) =
        serviceHandleAsync("getSensorFromServer") {
            // A new sensor comes back as is; any other is the server's record with the local
            // identifiers carried over.
            fetchSensorKeepingLocalIds(sensor)
        }

    /**
     * The handler label is "updateFirmware", not the method name, so reports for this call appear
     * under that name.
     */
    suspend fun updateFirmwareByBle(
        sensor: Sensor,
        delegate: IUpdateFirmwareDelegate,
        firmware: Firmware
    ): DfuError = checkSessionAndHandle("updateFirmware") {
        sensorSvc.startUploadFirmware(
            sensor, delegate, firmware
        )
    }

    suspend fun updateFirmwareByWifi(
        firmwareId: String, sensorId: Long
    ): Boolean = serviceHandleAsync("updateFirmwareByWifi") {
        sensorSvc.updateFirmwareByWifi(firmwareId, sensorId)
    }

    /**
     * Unlike fetchFirmware, which returns every firmware for a device type, this call pages by
     * chip type and can return null.
     */
    suspend fun getFirmwares(
        chipType: ChipType, page: Int
    ): ListDataStruct<Firmware>? =
        serviceHandleAsync("getFirmwares") {
            sensorSvc.fetchFirmware(chipType, page)
        }

    /**
     * This is not a suspend function, so it can be called outside a coroutine. Its label
     * "getClipboard" differs in letter case from the method name.
     */
    fun getClipBoard() = serviceHandle("getClipboard") { sensorSvc.getClipBoard() }

    suspend fun requestOtpPin(sensorId: Long): Sensor? =
        serviceHandleAsync("requestOtpPin") {
            sensorSvc.requestOtpPin(sensorId)
        }

    /**
     * A null systemDistance is the default and is passed through to sensorSvc as null.
     */
    fun getActivationDistanceList(systemDistance: Long? = null) =
        serviceHandle("getActivationDistanceList") {
            sensorSvc.getActivationDistanceList(systemDistance)
        }

    /**
     * Both flags default to true and are forwarded in the same order to
     * sensorSvc.getAntiPassbackValues.
     */
    fun getAntiPassbackValues(hasUserManage: Boolean = true, forConfig: Boolean = true) =
        serviceHandle("getAntiPassbackValues") {
            sensorSvc.getAntiPassbackValues(hasUserManage, forConfig)
        }

    fun getJitterRanges() = serviceHandle("getJitterRanges") {
        sensorSvc.getJitterRanges()
    }

    /**
     * The steps must stay in this order: auto-authentication is enabled first, and only then is
     * the timeout read and copied into the BLE authentication service.
     */
    suspend fun enableAutoAuthenticate(enabled: Boolean) =
        serviceHandleAsync("enableAutoAuthenticate") {
            sensorSvc.enableAutoAuthentication(enabled)
            // Because this read comes after enableAutoAuthentication, the value stored is whatever
            // getAutoAuthTimeout reports once the change has been made.
            bleAuthenticationSvc.autoAuthTimeout = sensorSvc.getAutoAuthTimeout()
            // Ending the block with Unit makes its result explicitly Unit, so the method returns
            // Unit rather than any value from the assignment above.
            Unit
        }

    /**
     * Goes to bleAuthenticationSvc rather than sensorSvc, and runs through the non-suspending
     * serviceHandle.
     */
    fun setInstallerMode(enabled: Boolean) = serviceHandle("setInstallerMode") {
        bleAuthenticationSvc.setInstallerMode(
            enabled
        )
    }

    companion object {
        /**
         * The single SensorService is created when the companion object is initialized, and every
         * caller shares it along with its lazily resolved services.
         */
        val instance = SensorService()
    }
}
