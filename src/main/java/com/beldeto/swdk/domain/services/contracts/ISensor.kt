/*
 * Declares the sensor-management contract: firmware, Wi-Fi and sensor-profile lookups,
 * configuration updates addressed by major, minor and identifier, certificate and key retrieval,
 * and BLE operations on a Sensor. Most BLE operations take a suspending onTransferring callback
 * typed on BleTransferDataState and return a final BleTransferDataState. Callers therefore see
 * intermediate states through the callback and the outcome through the return value. Paged lookups
 * take a page number and return ListDataStruct. Only getActivationDistanceList,
 * getAntiPassbackValues, getJitterRanges, getClipBoard and getAutoAuthTimeout are non-suspending.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultItem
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

interface ISensor : IBase {
    suspend fun getAllWifiProfile(): List<WifiProfile>

    /**
     * deviceType defaults to -1 when the caller passes no argument.
     */
    suspend fun fetchAllFirmware(deviceType: Int = -1): List<Firmware>

    /**
     * The result is nullable, unlike fetchSensorProfile, whose ListDataStruct result is always
     * non-null.
     */
    suspend fun fetchFirmware(chipType: ChipType, page: Int): ListDataStruct<Firmware>?

    suspend fun updateConfigurationTime(time: Long, major: UInt, minor: UInt, identifier: String?)

    /**
     * This list, and the ones from getAntiPassbackValues and getJitterRanges, hold nullable
     * elements, so a null entry is a legal value that callers must handle.
     */
    fun getActivationDistanceList(systemDistance: Long?): List<Long?>

    fun getAntiPassbackValues(hasUserManage: Boolean, forConfig: Boolean): List<Double?>

    fun getJitterRanges(): List<Long?>

    suspend fun updateAccessibleCardSystemIDs(
        cardSystemId: Long,
        accessibleCardSystemIDs: List<Long>
    )

    suspend fun updateSilentMode(responseValue: Int, major: UInt, minor: UInt, identifier: String?)

    /**
     * identifier is non-null here, while updateConfigurationTime and updateSilentMode accept a
     * null identifier.
     */
    suspend fun updateUniversalSupport(
        enableUniversal: Boolean,
        major: UInt,
        minor: UInt,
        identifier: String
    )

    /**
     * Reports success as a Boolean, unlike most transfer operations, which return a
     * BleTransferDataState.
     */
    suspend fun factoryReset(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): Boolean

    /**
     * timeForCalMs is a duration in milliseconds; the calibrated value is returned as an Int, or
     * null with fewer than five samples.
     */
    suspend fun calibrateTxPower(sensor: Sensor, timeForCalMs: Int): Int?

    /**
     * The progress callback is suspending and returns a Boolean; the overall result is
     * also nullable.
     */
    suspend fun selfEnrollment(updateProgress: (suspend (SelfEnrollmentProcess) -> Boolean)): SelfEnrollmentResult?

    suspend fun clearAllSensor(): ErrorCode

    /**
     * clearAllSensor, createDummySensor and fillCurrentLocation all report their outcome as an
     * ErrorCode value rather than a nullable result.
     */
    suspend fun createDummySensor(): ErrorCode

    suspend fun fillCurrentLocation(sensor: Sensor): ErrorCode

    suspend fun generateDeviceNumber(sensor: Sensor): Long?

    suspend fun readSensorInfo(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): List<ReadInfoStep>?

    suspend fun readOSDPInfo(
        originalSensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): List<ReadInfoStep>

    suspend fun copyOSDPInfo(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): String?

    suspend fun loadOSDPInfo(
        sensor: Sensor,
        osdpCmd: String,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    suspend fun restartHidReader(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    suspend fun rebootSensor(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    suspend fun resetStockSensor(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    /**
     * This is the only transfer operation here that returns scan data. A null result is distinct
     * from an empty list of networks.
     */
    suspend fun scanWifi(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): List<WifiScanResultItem>?

    suspend fun generate(
        major: UInt,
        minor: UInt,
        identifier: String?,
        saveDb: Boolean
    ): Sensor?

    suspend fun fetchSensorProfile(deviceType: Int, page: Int): ListDataStruct<SensorProfile>

    /**
     * Non-suspending and non-null, so callers can read it outside a coroutine without a null
     * check.
     */
    fun getClipBoard(): String

    /**
     * This sender and the four that follow share one signature: the sensor, a suspending progress
     * callback typed on BleTransferDataState, and a final BleTransferDataState result.
     */
    suspend fun sendLocateCLICommand(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    suspend fun sendCLICommand(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    suspend fun sendCLICommandAndRebootSensor(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    suspend fun sendCustomOSDPConfig(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    suspend fun powerCycleRModule(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    /**
     * Nullable, so an unknown sensorProfileId must be handled by the caller.
     */
    suspend fun getSensorProfile(sensorProfileId: Long): SensorProfile?

    /**
     * Null when no file was picked.
     */
    suspend fun getClientCert(): Pair<String, String>?

    suspend fun parseClientCert(
        certHexString: String,
        password: String
    ): Pair<ByteArray, ByteArray>?

    suspend fun configSensor(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit),
        onWarningConfirm: (suspend (Sensor, List<CheckConfigWarning>) -> Boolean)
    ): BleTransferDataState

    suspend fun getWifiProfile(wifiProfileId: Long): WifiProfile?

    suspend fun allocateWifiMacAddress(deviceId: String): String?

    suspend fun enableLed(
        sensor: Sensor,
        enable: Boolean,
        connectedState: ConfigLed = ConfigLed.None,
        powerState: ConfigLed = ConfigLed.None,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    /**
     * Unlike fetchFirmware, this paged lookup never returns null.
     */
    suspend fun getWifiProfiles(page: Int): ListDataStruct<WifiProfile>

    /**
     * Returns a Sensor rather than Unit, and isLeashing defaults to false when not given.
     */
    suspend fun updateInfo(
        sensor: Sensor,
        sabreInfo: SabreInfo,
        bleGuid: String,
        isLeashing: Boolean = false
    ): Sensor

    suspend fun updateOSDPInfo(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)
    ): BleTransferDataState

    suspend fun requestOtpPin(sensorId: Long): Sensor?

    suspend fun getSensorBySerial(serial: String): Sensor?

    suspend fun getCert(): Pair<String, String>?
    suspend fun getRootCert(): Pair<String, String>?
    suspend fun getTransportKey(major: UInt, minor: UInt): String

    suspend fun generateVirtualWalletEncryptionKey(macAddress: String): String?

    suspend fun startUploadFirmware(
        sensor: Sensor,
        delegateI: IUpdateFirmwareDelegate,
        firmware: Firmware
    ): DfuError

    /**
     * Identifies firmware by String id and the sensor by Long id. It reports a Boolean, whereas
     * startUploadFirmware reports a DfuError.
     */
    suspend fun updateFirmwareByWifi(firmwareId: String, sensorId: Long): Boolean

    /**
     * page defaults to 0 when omitted, and the result may be null.
     */
    suspend fun getSensorSupportKeypadByCredentialSystem(
        credentialSystemId: Long,
        page: Int = 0
    ): ListDataStruct<Sensor>?

    suspend fun enableAutoAuthentication(enabled: Boolean)
    /**
     * Non-suspending, so the timeout can be read without a coroutine, while
     * enableAutoAuthentication suspends.
     */
    fun getAutoAuthTimeout(): Long
}
