/*
 * Declares the Bluetooth LE contract: leashing in normal and hybrid modes, beacon start and stop,
 * scanning control, authentication against Sensor objects by scanning or manually by credential
 * id, installer-mode sensor discovery, adapter power and state, and registration of callbacks for
 * discovery, ranging, connection and authentication results. Lifecycle and query calls are mostly
 * suspend functions, while event registration uses plain callbacks, many of them nullable. Besides
 * methods, it exposes a read-only isSupportLeashing and a mutable autoAuthTimeout.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.adapter.BleResult
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialConnectionEvent
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialRangingEvent
import com.beldeto.swdk.domain.entities.ble.adapter.DeviceDiscoveredEvent
import com.beldeto.swdk.domain.entities.ble.adapter.RssiInfo
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.sensor.Sensor

import kotlinx.coroutines.flow.Flow

interface IBleAuthentication : IBase {

    suspend fun restartLeashing(): Boolean

    suspend fun authenticateByScanning(
        sensor: Sensor,
        openDoorType: OpenDoorType?
    )

    /**
     * stopAction is itself a suspend callback taking a Boolean, so an implementation may call it
     * from within its own coroutine.
     */
    suspend fun checkAccessRuleAndOpenDoor(
        credential: Credential,
        sensor: Sensor,
        connectedDevice: String,
        isMainFirmware: Boolean,
        openDoorType: OpenDoorType,
        stopAction: suspend (Boolean) -> Unit
    )

    fun setOnLeashingForSensorConfig(listener: (suspend (String) -> Unit)?)
    fun setCredentialConnectEvent(event: ((CredentialConnectionEvent) -> Unit))
    /**
     * onChoiceSensor, when given, receives the candidate sensors and returns the one to use or
     * null; the whole callback defaults to null.
     */
    suspend fun authenticateManual(
        credentialId: Long,
        onChoiceSensor: (suspend (List<Sensor>) -> Sensor?)? = null
    ): Boolean

    fun isAuthenticatingManual(identifier: String): Boolean

    fun isPkiConnected(): Boolean
    val isSupportLeashing: Boolean
    suspend fun startLeashing(): Boolean

    /**
     * The error code and message passed to onError are both nullable, and onError itself may be
     * null.
     */
    suspend fun startLeashingHybridMode(
        centralOn: Boolean,
        hybridOn: Boolean,
        onError: ((code: Int?, message: String?) -> Unit)?
    )

    suspend fun stopLeashing(): Boolean

    suspend fun stopLeashingHybridMode()

    fun setInstallerMode(enable: Boolean)

    /**
     * isRestart defaults to false, as it does in stopBeacon.
     */
    suspend fun startBeacon(isRestart: Boolean = false)

    suspend fun stopBeacon(isRestart: Boolean = false)
    suspend fun changeBleBelongPage(supportPage: Boolean, scanningOnly: Boolean): Boolean
    suspend fun setScanAllReader(enable: Boolean)
    /**
     * isClearSensors defaults to true, so a call of enableScanning(false) also passes true for it.
     */
    suspend fun enableScanning(
        enabled: Boolean,
        isClearSensors: Boolean = true
    ): BleResult

    suspend fun restartScanning(forceStop: Boolean = false): BleResult
    suspend fun getInstallingSensor(): List<Sensor>
    suspend fun initSabreExchanger(identifier: String, forLocalManagement: Boolean = false): String

    suspend fun clearDeviceCached()

    suspend fun refreshInstallingSensor()
    suspend fun clearInstallerCached()
    fun getBluetoothAdapterStatus(): Boolean
    /**
     * isNoChangeState defaults to false when called as blePowerOff().
     */
    suspend fun blePowerOff(isNoChangeState: Boolean = false): Boolean
    suspend fun blePowerOn(): Boolean

    suspend fun getAllAvailableSensor(): List<Sensor>
    suspend fun getDeviceCount(): Int
    fun stopBle()

    fun getScanningStatus(): Boolean
    suspend fun getLeashingStatus(): Boolean
    suspend fun isBroadcastingSabreBl(identifier: String): Boolean
    suspend fun getDevicePeripheral(serial: String): BluetoothPeripheralV2?
    suspend fun getHardwareInformation(sensor: Sensor): Boolean
    /**
     * Returns a nullable list, so callers must handle null as well as an empty list.
     */
    suspend fun getSampleRSSI(identifier: String, timeForCalMs: Int): List<Int>?
    suspend fun findSensor(timeForCalMs: Int, condition: (Sensor) -> Boolean): Sensor?
    suspend fun getRssiInfo(): RssiInfo?
    fun registerDevicesDiscoverEvent(devicesDiscovered: ((List<DeviceDiscoveredEvent>) -> Unit)?)
    /**
     * Unlike its register counterpart, this takes no argument.
     */
    fun unregisterDevicesDiscoverEvent()

    /**
     * Register the returned events for Installer page
     *
     * @param online Option for return online device
     * @param offline Option for return offline device
     * @param period Option to have the events returned by time as list
     */
    fun registerInstallerSensorEvents(
        online: ((List<DeviceDiscoveredEvent>) -> Unit)?,
        offline: ((List<DeviceDiscoveredEvent>) -> Unit)?,
        period: Long
    )

    /**
     * Call coroutine to collect device information
     *
     * @param enabled Scanning to get device list
     * @param period Option to have the returned list be processed by the time
     */
    fun collectInstallerSensorEvents(
        enabled: Boolean,
        period: Long
    ): Flow<List<DeviceDiscoveredEvent?>>

    fun registerRangingEvent(rangingChanged: ((List<CredentialRangingEvent>?) -> Unit)?)
    /**
     * Takes the same nullable callback type that registerRangingEvent accepts.
     */
    fun unregisterRangingEvent(rangingChanged: ((List<CredentialRangingEvent>?) -> Unit)?)
    suspend fun registerBluetoothStateChangedEvent()

    fun onBluetoothStateChanged(instance: Any?, status: ((Boolean) -> Unit)?)

    /**
     * Callbacks are registered under a string key and receive a nullable AuthenticationResult.
     */
    fun registerAuthenticationEvent(
        key: String,
        event: (AuthenticationResult?) -> Unit
    )

    suspend fun pauseAuthenticate()
    suspend fun resumeAuthenticate()
    fun sensorAuthenticationResultProcessing(result: AuthenticationResult?)

    /**
     * Mutable Long property; the interface states no unit for it.
     */
    var autoAuthTimeout: Long
}
