/*
 * Runs BLE door authentication for the SDK through one lazily created singleton that builds a
 * Scanning and a Leashing object on first use and discards both in stopBle, so the next access
 * rebuilds them with fresh callbacks. Each scanner event goes to sabreScannerCallback, which
 * attaches the in-range sensors to every online credential, lets ScanningAuthHelper try automatic
 * opens in the wallet app, and then passes ranging and discovery events to the registered
 * listeners. Manual, shake and scan-triggered opens all pass through ScanningAuthHelper, and
 * checkAccessRuleAndOpenDoor decides whether a connected reader may go on. Two timers, each with
 * its own Mutex and stop flag, periodically restart the scanner and, on Android only, the beacon.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.OpenDoorResult
import com.beldeto.swdk.domain.entities.ble.adapter.BleResult
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialConnectionEvent
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialRangingEvent
import com.beldeto.swdk.domain.entities.ble.adapter.DeviceDiscoveredEvent
import com.beldeto.swdk.domain.entities.ble.adapter.ResultCode
import com.beldeto.swdk.domain.entities.ble.adapter.RssiInfo
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import com.beldeto.swdk.domain.services.contracts.ble.authentication.IScanningDelegate
import com.beldeto.swdk.domain.services.helpers.NotificationCenter
import com.beldeto.swdk.domain.services.helpers.Observer
import com.beldeto.swdk.domain.services.helpers.app.AppHelper
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.ble.LeashingUtils
import com.beldeto.swdk.domain.services.helpers.ble.authentication.ScanningAuthHelper
import com.beldeto.swdk.domain.services.helpers.ble.authentication.accessrule.AccessRuleHelper
import com.beldeto.swdk.domain.services.helpers.ble.authentication.accessrule.AccessRuleResult
import com.beldeto.swdk.domain.services.helpers.ble.leashing.AntiPassBackHelper
import com.beldeto.swdk.domain.services.helpers.ble.leashing.Leashing
import com.beldeto.swdk.domain.services.helpers.ble.scanning.DiscoverEventHelper
import com.beldeto.swdk.domain.services.helpers.ble.scanning.RangingEventHelper
import com.beldeto.swdk.domain.services.helpers.ble.scanning.Scanning
import com.beldeto.swdk.domain.services.helpers.sensor.SensorAccessControl
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.domain.services.helpers.utils.AuthenticationResultStatisticHelper
import com.beldeto.swdk.domain.services.helpers.utils.UtilsHelper
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.sharing.utils.KotlinTimer
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BleAuthenticationImpl private constructor() : DomainBase(), IBleAuthentication, IScanningDelegate {
    /**
     * Triggers restartBeacon on timeout. It is armed only by checkAndRestartBeaconTimer, so it
     * never runs on non-Android platforms.
     */
    private val restartBeaconTimer: KotlinTimer = KotlinTimer()
    /**
     * Triggers a scanner restart on timeout. It is armed by checkAndRestartScanTimer when
     * enableScanning(true) is called.
     */
    private val restartScanTimer: KotlinTimer = KotlinTimer()

    /**
     * Creates the Scanning instance on first access and wires its three callbacks exactly once per
     * instance. Because stopBle sets scanning back to null, the next read builds a new scanner and
     * registers the callbacks again rather than reusing the removed ones.
     */
    val scanningInstance: Scanning
        get() {
            if (scanning == null) {
                scanning = Scanning(delegate = this)
                scanning!!.addDeviceScannedEvent {
                    sabreScannerCallback()
                }
                scanning!!.addOfflineSabreCallback {
                    sabreOfflineCallback(it)
                }
                scanning!!.addOnlineSabreEvent {
                    sabreOnlineCallback()
                }
            }
            return scanning!!
        }

    override fun isPkiConnected(): Boolean = sensorHelper.hasPkiConnected()

    /**
     * Created on first access, like scanningInstance. stopBle nulls it, so later leashing calls
     * act on a new Leashing object.
     */
    private val leashingInstance: Leashing
        get() {
            if (leashing == null) {
                leashing = Leashing()
            }
            return leashing!!
        }

    private val sensorHelper by lazy {
        SensorHelper()
    }

    private val authenticationResultStatisticHelper by lazy {
        AuthenticationResultStatisticHelper()
    }

    /**
     * Internal so the helper and collaborators in this module can reach it. It receives this
     * instance as bleAuth.
     */
    internal val scanningAuthHelper by lazy {
        ScanningAuthHelper(bleAuth = this)
    }

    private var scanning: Scanning? = null
    private var leashing: Leashing? = null
    /**
     * Holds a single discovery listener. Registering a new one replaces the old one, and
     * didDiscoverDevices sends nothing while it is null.
     */
    private var discoverEvent: ((List<DeviceDiscoveredEvent>) -> Unit)? = null
    /**
     * These stop flags are set under the matching timer Mutex before the timer is disposed. A
     * timeout that fires anyway then returns early instead of restarting.
     */
    private var isRestartBeaconTimerStopped = false
    private var isRestartScanTimerStopped = false

    internal val rangingEventHelper: RangingEventHelper = RangingEventHelper.instance
    private val uiEvent = UIEventsManager.OpenDoorResult
    /**
     * Keys (sensor identifier, or uuid when there is none) of manual authentications still in
     * progress. doAuthenticationManual uses it to refuse a second attempt on the same sensor.
     */
    private val manualTaskDict = arrayListOf<String>()

    /**
     * Reports true when either the leashing service or the scanning service says Bluetooth is on.
     */
    override fun getBluetoothAdapterStatus(): Boolean = leashingService.getBleStatus() || scanningService.getBleStatus()

    override fun getScanningStatus(): Boolean = scanningInstance.getStatus()

    override var autoAuthTimeout = 0L

    override val isSupportLeashing: Boolean
        get() = leashingService.isSupportLeashing()

    //region Shake to open
    internal var shakeMutex = Mutex()
    /**
     * True while a shake-to-open pass is running. It is set under shakeMutex and cleared in the
     * finally block of the shake handler.
     */
    internal var isShakingToOpen = false
    //endregion

    init {
        //region Scan Timer
        restartScanTimer.onTimeout {
            try {
                Log.d(this, "Restart scanner....")
                if (isRestartScanTimerStopped) {
                    Log.d(this, "Restart scanner....the timer is sopped")
                    return@onTimeout
                }

                // Skip while the app has only just gone to the background
                if (AppBleState.instance.lastAppBackground + SCANNER_AUTO_RESTART > DateTimeUtil.nowMs()) {
                    Log.d(this, "Restart scanner....app has just gone background so skip this operator")
                    return@onTimeout
                }

                // Restarts only when the scanner is no longer alive, and passes forceStop = false.
                // A scanner that is running is left alone.
                if (!scanningInstance.isAlive()) {
                    Log.d(this, "Restart scanner....cannot find any device so restart now")
                    restartScanning(false)
                } else {
                    Log.d(this, "Restart scanner....scanning is runing so skip this operator")
                }
            } catch (ex: Exception) {
                Log.e(this, "Restart scanning exception...Ignore", ex)
            }
        }
        restartScanTimer.dispose()
        //endregion Scan Timer

        //region Beacon Timer
        restartBeaconTimer.onTimeout {
            try {
                Log.d(this, "Restart beaconing....")
                if (isRestartBeaconTimerStopped) {
                    Log.d(this, "Restart beaconing....the timer is sopped")
                    return@onTimeout
                }
                restartBeacon()
            } catch (ex: Exception) {
                Log.e(this, "Restart beaconing exception...Ignore $ex")
            }
        }
        restartBeaconTimer.dispose()
        //endregion Beacon Timer

        //region Shake to open
        motionAdapter.registerOnShaken {
            // Runs off the caller's thread. Each shake starts its own coroutine, and the
            // Mutex-protected flag below stops overlapping runs.
            startCoroutineNewScope(dispatcher = background) {
                // Only one shake-to-open attempt runs at a time
                val alreadyShaking = shakeMutex.withLock {
                    val busy = isShakingToOpen
                    isShakingToOpen = true
                    busy
                }
                if (alreadyShaking) return@startCoroutineNewScope
                try {
                    // Authenticates each in-range sensor one after another in list order, using
                    // Shake as the open type.
                    getSensorsOnAuthenticatingRange(OpenDoorType.Shake).forEach { sensor ->
                        authenticateByScanning(sensor, OpenDoorType.Shake)
                    }
                } finally {
                    isShakingToOpen = false
                }
            }
        }
        //endregion
    }

    /**
     * Collects the online sensors of every credential after first refreshing each credential's
     * sensor list from the scanner. Credentials with auto-authenticate "Off" are skipped unless
     * the request is a shake. A sensor that several credentials can reach is added once for each
     * of them, because the list is not de-duplicated.
     */
    internal suspend fun getSensorsOnAuthenticatingRange(type: OpenDoorType): List<Sensor> {
        val credentials = assignOnlineSabresToCredentials()

        val onlineSensors = mutableListOf<Sensor>()

        credentials.forEach {credential ->
            if (credential.getAutoAuthenticate() == "Off" && type != OpenDoorType.Shake) {
                return@forEach
            }

            credential.accessibilityOnlineSensors?.let {
                onlineSensors.addAll(it)
                return@forEach
            }
        }

        return onlineSensors
    }

    companion object {
        /**
         * This is the only way to get the service, because the constructor is private. The
         * instance is built on first access.
         */
        val instance: BleAuthenticationImpl by lazy { BleAuthenticationImpl() }
        /**
         * The pause between stopping and starting the beacon in restartBeacon.
         */
        private const val BLE_RESTART_DELAY: Long = 2000 //2s
        /**
         * Used both as the restart timers' period and as the background grace period checked in
         * the scan timer handler.
         */
        private const val SCANNER_AUTO_RESTART: Long = 60000//1m
    }

    override fun registerAuthenticationEvent(key: String, event: (AuthenticationResult?) -> Unit) {
        uiEvent.setAuthEvent(key, event)
    }

    override fun unregisterDevicesDiscoverEvent() {
        discoverEvent = null
    }

    /**
     * Stores the listener for later scanner events and also sends it the currently online devices
     * straight away on a background coroutine. That first snapshot goes to the passed lambda, so
     * it is delivered even if unregisterDevicesDiscoverEvent runs before the coroutine does.
     */
    override fun registerDevicesDiscoverEvent(devicesDiscovered: ((List<DeviceDiscoveredEvent>) -> Unit)?) {
        discoverEvent = devicesDiscovered

        startCoroutineNewScope(dispatcher = background) {
            // Devices that do not yet have a resolved Sensor are dropped from the event list.
            val sensors = scanningInstance.getOnlineDevices().mapNotNull {
                it.sensor?.let { sensor -> with(DiscoverEventHelper) { sensor.toEvent() } }
            }
            devicesDiscovered?.invoke(sensors)
        }
    }

    override fun registerInstallerSensorEvents(
        online: ((List<DeviceDiscoveredEvent>) -> Unit)?,
        offline: ((List<DeviceDiscoveredEvent>) -> Unit)?,
        period: Long
    ) {
        // A missing callback becomes a no-op lambda, so DiscoverEventHelper always gets non-null
        // handlers.
        DiscoverEventHelper.registerInstallerSensorEvents(online ?: {}, offline ?: {}, period)
    }

    override fun registerRangingEvent(rangingChanged: ((List<CredentialRangingEvent>?) -> Unit)?) {
        rangingEventHelper.setRangingEvent(rangingChanged)
    }

    override fun unregisterRangingEvent(rangingChanged: ((List<CredentialRangingEvent>?) -> Unit)?) {
        // Clears whatever ranging listener is set. The argument is not compared against it.
        rangingEventHelper.setRangingEvent(null)
    }

    // Forward discovered devices to the registered listener
    override fun didDiscoverDevices(devicesDiscovered: List<DeviceDiscoveredEvent>) {
        discoverEvent?.invoke(devicesDiscovered)
    }

    override fun collectInstallerSensorEvents(
        enabled: Boolean,
        period: Long
    ): Flow<List<DeviceDiscoveredEvent>> {
        // The supplier lambda reads installer devices from the current scanningInstance each time
        // the helper calls it.
        return DiscoverEventHelper.collectInstallerSensorEvents(enabled, period) {
            scanningInstance.getInstallerDevices()
        }
    }

    /**
     * Always stops any pending restart timer first, and re-arms it only when enabling. Disabling
     * therefore leaves the timer stopped. The result is Success when the scanner's status
     * afterwards equals the requested state.
     */
    override suspend fun enableScanning(enabled: Boolean, isClearSensors: Boolean): BleResult {
        Log.d(this,"ENABLE SCANNING: ${enabled}")
        checkAndStopCurrentRestartScanTimer()
        if (enabled) checkAndRestartScanTimer()
        scanningInstance.start(enabled, enabled, isClearSensors)
        val code = if (scanningInstance.getStatus() == enabled) {
            ResultCode.Success
        } else {
            ResultCode.Failed
        }
        return BleResult(code)
    }

    /**
     * Success means the scanner ended up in the same on/off state it had before the restart. For
     * example, a scanner that was running and is running again counts as Success.
     */
    override suspend fun restartScanning(forceStop: Boolean): BleResult {
        val currentStatus = scanningInstance.getStatus()
        scanningInstance.restart(forceStop)
        val code = if (scanningInstance.getStatus() == currentStatus) {
            ResultCode.Success
        } else {
            ResultCode.Failed
        }
        return BleResult(code)
    }

    /**
     * Leashing is paused before scanning, and resumeAuthenticate keeps the same order.
     */
    override suspend fun pauseAuthenticate() {
        leashingInstance.pauseLeashing(true)
        scanningInstance.pauseScanning(true)
    }

    override suspend fun resumeAuthenticate() {
        leashingInstance.pauseLeashing(false)
        scanningInstance.pauseScanning(false)
    }

    override suspend fun authenticateManual(
        credentialId: Long,
        onChoiceSensor: (suspend (List<Sensor>) -> Sensor?)?
    ): Boolean {
        return doAuthenticationManual(credentialId, onChoiceSensor)
    }

    /**
     * A null open type is treated as Auto. The method returns quietly, without any result event,
     * when no credential qualifies for this sensor or when the sensor is still in anti-passback
     * for that credential.
     */
    override suspend fun authenticateByScanning(
        sensor: Sensor,
        openDoorType: OpenDoorType?
    ) {
        val openDoorType = openDoorType ?: OpenDoorType.Auto
        //Filter credential to authenticate first
        val credential = credentialSvc.getCredentialToOpenDoor(sensor, openDoorType, false)
            ?: return

        // don't authenticate to a sensor when it's already in anti pass back state
        val antiPassBackInfo = AntiPassBackHelper.checkAndGetAntiPassBackInfo(
            sensor,
            credential.credentialSetting.antiPassback.value
        )
        if (antiPassBackInfo.isInAntiPassBackState) {
            return
        }

        scanningAuthHelper.filterCredentialsAndAuthenticate(sensor, openDoorType, credential)
    }

    /**
     * Resets every online credential's sensor list to empty. Stale sensors are then not offered to
     * manual or shake opens until the next scanner event reassigns them.
     */
    private suspend fun clearCredentialsAccessibilityOnlineSensors() {
        credentialSvc.getOnlineCredentials()?.forEach { credential ->
            credential.accessibilityOnlineSensors = arrayListOf()
        }
    }

    override suspend fun clearDeviceCached() {
        scanningInstance.clearDeviceCached()
        clearCredentialsAccessibilityOnlineSensors()
    }

    override suspend fun clearInstallerCached() {
        scanningInstance.clearInstallerCached()
    }

    override suspend fun getDeviceCount(): Int {
        return scanningInstance.getOnlineDevicesCount()

    }

    /**
     * Forces a full scanner restart before syncing the active user's data.
     */
    override suspend fun refreshInstallingSensor() {
        scanningInstance.restart(forceStop = true)
        credentialSystemSvc.syncAllData(userSvc.getActiveUser())
    }

    override suspend fun getDevicePeripheral(serial: String): BluetoothPeripheralV2? {
        return scanningInstance.getDeviceFromSerial(serial)
    }

    /**
     * Sensors are taken from the scanner's online devices, and devices without a resolved Sensor
     * are skipped.
     */
    override suspend fun getInstallingSensor(): List<Sensor> {
        val result = arrayListOf<Sensor>()
        val list = scanningInstance.getOnlineDevices()
        list.forEach {
            Log.d(this, "installing sensor: ${it.name}")
            val sensor = it.sensor
            if (sensor != null) {
                result.add(sensor)
            }
        }
        return result
    }

    override suspend fun getHardwareInformation(sensor: Sensor): Boolean {
        return scanningInstance.readSabreInfoInScanningMode(sensor, isManualReadInfo = true)
    }

    override suspend fun getLeashingStatus(): Boolean {
        return leashingInstance.status
    }

    /**
     * Sensors reporting rssi 0 are left out before the nearest one is chosen. The result is null
     * when there are no sensors or when every rssi is 0.
     */
    override suspend fun getRssiInfo(): RssiInfo? {
        Log.d(this, "=== getRssiInfo === ")
        val sensors = bleAuthenticationSvc.getAllAvailableSensor()
        Log.d(this, "=== getRssiInfo === sensors size: ${sensors.size}")


        if (sensors.isNotEmpty()) {
            val rssiInfo = RssiInfo()
            val nearestSensor = findNearestSensor(sensors.filter { x -> x.rssi != 0 })
            val sensorRssi = nearestSensor?.rssi
            val sensorName = nearestSensor?.name
            Log.d(this, "=== getRssiInfo === nearest sensors: $sensorRssi, $sensorName")
            if (nearestSensor != null) {
                rssiInfo.sensorRssi = nearestSensor.rssi
                rssiInfo.sensorName = nearestSensor.name
                return rssiInfo
            }
        }

        return null
    }

    override suspend fun getSampleRSSI(identifier: String, timeForCalMs: Int): List<Int>? {
        return scanningInstance.getSampleRSSI(identifier, timeForCalMs.toLong())
    }

    /**
     * On non-Android platforms nothing happens without location permission, and Android skips that
     * check. Stopping and then re-arming the timer restarts its period from now.
     */
    override suspend fun startBeacon(isRestart: Boolean) {
        if ((platform != TargetPlatform.Android && !permissionAdapter.isLocationPermissionGranted())
        ) {
            return
        }

        checkAndStopCurrentRestartBeaconTimer()
        checkAndRestartBeaconTimer()
        scanningInstance.startBeacon(true, isRestart)
    }

    /**
     * Uses the same permission gate as startBeacon. The restart timer is stopped before the beacon
     * is switched off through startBeacon(false, ...).
     */
    override suspend fun stopBeacon(isRestart: Boolean) {
        if ((platform != TargetPlatform.Android && !permissionAdapter.isLocationPermissionGranted())
        ) {
            return
        }

        checkAndStopCurrentRestartBeaconTimer()
        scanningInstance.startBeacon(false, isRestart)
    }

    /**
     * Called from the beacon timer. startBeacon re-arms the timer, so each restart schedules the
     * next one while the beacon stays on.
     */
    private suspend fun restartBeacon() {
        Log.d( this,"RestartBeaconing...............")

        stopBeacon(true)
        delay(BLE_RESTART_DELAY)
        startBeacon(true)
    }

    override suspend fun startLeashing(): Boolean {
        return leashingInstance.startAdvertise()
    }

    override suspend fun stopLeashing(): Boolean {
        return leashingInstance.stopAdvertise()
    }

    override suspend fun startLeashingHybridMode(
        centralOn: Boolean,
        hybridOn: Boolean,
        onError: ((code: Int?, message: String?) -> Unit)?
    ) {
        // A false return from the hybrid-mode start is reported through onError with null code and
        // message.
        if (!LeashingUtils.startLeashingHybridMode(
            centralOn = centralOn,
            hybridOn = hybridOn
        )) {
            onError?.invoke(null, null)
        }
    }

    override suspend fun stopLeashingHybridMode() {
        LeashingUtils.stopLeashingHybridMode(
            onError = { code, msg ->

            }
        )
    }


    /**
     * True if any of four busy states holds: a leashing connection, a PKI connection, an
     * unfinished scanning authentication, or an access in progress for the sensor. A null sensor
     * is passed through to the leashing and access checks as null.
     */
    fun isInConnection(sensor: Sensor? = null): Boolean {
        return LeashingUtils.isInLeashingConnection(sensor)
                || isPkiConnected()
                || !scanningAuthHelper.isScanningAuthCompleted()
                || SensorAccessControl.isInAccess(sensor?.uuid)
    }

    override fun setOnLeashingForSensorConfig(listener: (suspend (String) -> Unit)?) {
        leashingInstance.setOnLeashingForSensorConfig(listener)
    }

    /**
     * Lists every available device, not only online ones. Devices without a resolved Sensor are
     * skipped.
     */
    override suspend fun getAllAvailableSensor(): List<Sensor> {
        val result = arrayListOf<Sensor>()
        scanningInstance.getAllAvailableDevices().forEach {
            Log.d(this, "Available sensor: ${it.name}")
            val sensor = it.sensor
            if (sensor != null) {
                result.add(sensor)
            }
        }
        return result
    }

    override suspend fun findSensor(timeForCalMs: Int, condition: (Sensor) -> Boolean): Sensor? {
        // Adapts the Sensor predicate to the scanner's device type. A device with no Sensor never
        // matches.
        val conditionDevice : (Sabre) -> Boolean = { device ->
            device.sensor?.let(condition) ?: false
        }
        val result = scanningInstance.findDevice(timeForCalMs.toLong(), condition = conditionDevice)
        val sensor = result?.sensor

        return sensor
    }

    /**
     * Returns false only when LeashingUtils.restartLeashing throws. Otherwise the restart is
     * logged and true is returned.
     */
    override suspend fun restartLeashing(): Boolean {
        try {
            LeashingUtils.restartLeashing()
        } catch (e: Exception) {
            Log.e(this, "Restart leashing failed")
            return false
        }

        try {
            Log.d(this, "Restart Leashing done")
            return true
        } catch (e: Exception) {
            Log.e(this, "Restart leashing failed")
            return false
        }
    }

    /**
     * Always returns true, whatever AppBleState does.
     */
    override suspend fun blePowerOff(isNoChangeState: Boolean): Boolean {
        AppBleState.instance.blePowerOff(isNoChangeState = isNoChangeState)
        return true
    }

    override suspend fun blePowerOn(): Boolean {
        AppBleState.instance.blePowerOn()
        return true
    }

    override suspend fun changeBleBelongPage(supportPage: Boolean, scanningOnly: Boolean): Boolean {
        // Passes in the current adapter status so AppBleState can decide the page state from it.
        AppBleState.instance.changeAppStateBelongPage(
            isBleOn = getBluetoothAdapterStatus(),
            isWalletOrInstallerPage = supportPage,
            isScanningOnly = scanningOnly)
        return true
    }

    /**
     * Subscribes the observer under instance, or under this when instance is null, and routes the
     * scanning service's state changes through NotificationCenter. Each call sets the forwarding
     * callback again. When a status listener is given, the current adapter state is published at
     * once, and every subscriber of the event receives it, not only the new one.
     */
    override fun onBluetoothStateChanged(instance: Any?, status: ((Boolean) -> Unit)?) {
        val observer = Observer<Any, Boolean>(instance ?: this, status)
        NotificationCenter.subscribe(event = "BLE_STATE_CHANGED", observer = observer)
        scanningService.onBluetoothStateChanged {
            NotificationCenter.notify(name = "BLE_STATE_CHANGED", obj = it)
        }
        if (status != null) {
            NotificationCenter.notify(name = "BLE_STATE_CHANGED", obj = getBluetoothAdapterStatus())
        }
    }

    override fun setCredentialConnectEvent(event: (CredentialConnectionEvent) -> Unit) {
        uiEvent.setCredentialConnectEvent(event)
    }

    override fun setInstallerMode(enable: Boolean) {
        scanningInstance.setInstallerMode(enable)
    }

    override suspend fun registerBluetoothStateChangedEvent() {
        Log.d( this,"registerBluetoothStateChangedEvent")

        // Each state change is handled in its own coroutine, so the scanner callback does not wait
        // for onBluetoothStateChanged.
        scanningInstance.onBluetoothStateChanged {
            Log.d( instance = this,"onBluetoothStateChanged - state: $it")
            startCoroutine(instance = this) {
                onBluetoothStateChanged(bleOn = it)
            }
        }
    }

    /**
     * Serialises changes to the beacon stop flag and timer, so a start and a stop cannot
     * interleave their flag write and timer update.
     */
    private val restartBeaconTimerLocker = Mutex()

    /**
     * Does nothing on non-Android platforms. The flag is cleared before
     * update(SCANNER_AUTO_RESTART) arms the timer, so the first timeout is not ignored.
     */
    private suspend fun checkAndRestartBeaconTimer() {
        if (platform != TargetPlatform.Android) {
            return
        }

        restartBeaconTimerLocker.lock()

        try {
            isRestartBeaconTimerStopped = false

            restartBeaconTimer.update(SCANNER_AUTO_RESTART)
        } finally {
            restartBeaconTimerLocker.unlock()
        }
    }

    private val restartScanTimerLocker = Mutex()

    /**
     * Unlike the beacon timer, this runs on every platform.
     */
    private suspend fun checkAndRestartScanTimer() {
        restartScanTimerLocker.lock()
        try {
            isRestartScanTimerStopped = false

            restartScanTimer.update(SCANNER_AUTO_RESTART)
        } finally {
            restartScanTimerLocker.unlock()
        }
    }

    /**
     * The stop flag is set before dispose, so a timeout that is already running sees it and
     * returns without restarting.
     */
    private suspend fun checkAndStopCurrentRestartBeaconTimer() {
        if (platform != TargetPlatform.Android) {
            return
        }

        restartBeaconTimerLocker.lock()
        try {
            isRestartBeaconTimerStopped = true

            restartBeaconTimer.dispose()
        } finally {
            restartBeaconTimerLocker.unlock()
        }
    }

    private suspend fun checkAndStopCurrentRestartScanTimer() {
        restartScanTimerLocker.lock()
        try {
            isRestartScanTimerStopped = true

            restartScanTimer.dispose()
        } finally {
            restartScanTimerLocker.unlock()
        }
    }

    /**
     * Checks run in a fixed order: license, expiry, effectiveness, shake setting, and then
     * push-to-open for any non-Auto type. The first failing check calls stopAction(false) and
     * reports its reason. stopAction(true) lets the caller carry on with the open. It is called
     * straight away when the credential has no access rule or when the sensor's response mode does
     * not include CHECK_ACCESS_RULES.
     */
    override suspend fun checkAccessRuleAndOpenDoor(
        credential: Credential,
        sensor: Sensor,
        connectedDevice: String,
        isMainFirmware: Boolean,
        openDoorType: OpenDoorType,
        stopAction: suspend (Boolean) -> Unit) {
        if (credential.isLicenseAgreementValid == false) {
            stopAction(false)
            handleAccessRuleResult(openResult = OpenResult.License, credential, sensor, connectedDevice, isMainFirmware, openDoorType)
            return
        }

        if (credential.isExpired) { //credential is expired
            stopAction(false)
            handleAccessRuleResult(openResult = OpenResult.BAExpiry, credential, sensor, connectedDevice, isMainFirmware, openDoorType)
            return
        }

        if (credential.isInEffective == false) { //credential is not effective
            stopAction(false)
            handleAccessRuleResult(openResult = OpenResult.CredentialNotEffect, credential, sensor, connectedDevice, isMainFirmware, openDoorType)
            return
        }

        // A shake that the credential's shakeToOpen setting has disabled is reported with the same
        // PushToOpenOff result as a sensor without push-to-open.
        if (openDoorType == OpenDoorType.Shake && !credential.credentialSetting.shakeToOpen.value) {
            stopAction(false)
            handleAccessRuleResult(openResult = OpenResult.PushToOpenOff, credential, sensor, connectedDevice, isMainFirmware, openDoorType)
            return
        }

        // Every non-Auto type, including Manual and Shake, requires the sensor to allow
        // push-to-open. Auto opens skip this check.
        if (openDoorType != OpenDoorType.Auto && !sensor.pushToOpen) {
            stopAction(false)
            handleAccessRuleResult(openResult = OpenResult.PushToOpenOff, credential, sensor, connectedDevice, isMainFirmware, openDoorType)
            return
        }

        val currentAccessRule = credential.currentAccessRule
        if (currentAccessRule == null) {
            Log.d(this,"access rule not existed")
            stopAction(true)
            return
        }

        val availableForAutoOpen = !Sensor.checkResponseMode(
            sensor.getResponseUiType(connectedDevice),
            ResponseUIType.CHECK_ACCESS_RULES
        )

        Log.d(this,"Can open auto = ${availableForAutoOpen}")

        //Auto open door when "ResponseUIType" doesn't require checking access rules
        if (availableForAutoOpen) {
            stopAction(true)
            return
        }

        // Set by the access rule callback once the reader has been told to go on
        var readerOpened = false

        // The stopService callback may run during the rule check, for example once the reader has
        // been told to continue. It then sets readerOpened and calls stopAction(true) before
        // checkAccessRule returns.
        var result = AccessRuleHelper.instance.checkAccessRule(
            credential,
            sensor,
            openDoorType,
            isMainFirmware,
            stopService = {//Continue open door
                readerOpened = true
                stopAction(true)
            }
        )

        if (result == AccessRuleResult.Success) {//Continue open door
            // If the rule passed after the reader was released, the open request is sent by
            // scanning. If it passed without the callback, the caller is told to go on instead.
            if (readerOpened) {
                scanningAuthHelper.requestOpenDoorByScanning(
                    credential,
                    sensor,
                    openDoorType
                )
            } else {
                stopAction(true)
            }
            return

        } else {
            // If the reader was already released with stopAction(true), no contradicting
            // stopAction(false) follows. The failure is still reported below.
            if(!readerOpened) {
                stopAction(false)
            }

            //If it doesn't open door, report the reason
            val result = when (result) {
                // This branch cannot be reached here, but the when is used as an expression and so
                // must cover every result.
                AccessRuleResult.Success -> return
                AccessRuleResult.Geofencing -> {
                    OpenResult.Geofencing
                }
                AccessRuleResult.GeofencingLocation -> {
                    OpenResult.GeofencingLocation
                }
                AccessRuleResult.DeviceLocking -> {
                    OpenResult.DeviceLocking
                }
                // Both the app-sleeping and timeout results are reported as a passcode or
                // biometric timeout.
                AccessRuleResult.AppSleeping, AccessRuleResult.CancelledByTimeout -> {
                    OpenResult.CancelledPasscodeOrBioByTimeout
                }
                AccessRuleResult.PasscodeSetupRequire -> {
                    OpenResult.PasscodeRequire
                }
                AccessRuleResult.BioSupportRequire -> {
                    OpenResult.BioRequire
                }
                AccessRuleResult.Cancelled -> {
                    OpenResult.CancelledPasscodeOrBio
                }
                AccessRuleResult.PasscodeOrBioFail -> {
                    OpenResult.Fail
                }
            }
            handleAccessRuleResult(openResult = result,credential, sensor, connectedDevice, isMainFirmware, openDoorType)
        }

    }

    /**
     * Only results from the main firmware are passed on. For any other firmware the denial is
     * dropped without a report.
     */
    private fun handleAccessRuleResult(openResult: OpenResult ,credential: Credential, sensor: Sensor, connectedDevice: String, isMainFirmware: Boolean, openDoorType: OpenDoorType) {
        if (!isMainFirmware)
            return
        val authenticationResult = AuthenticationResult(sensor, credential, connectedDevice, OpenDoorResult(openResult))
        authenticationResult.isMainSensor = isMainFirmware
        bleAuthenticationSvc.sensorAuthenticationResultProcessing(authenticationResult)
    }

    /**
     * Throws an ErrorDetail when scanning is off, when the credential id is unknown (it is
     * compared as a string against the refreshed online credentials), when the credential lacks
     * BLE support, or when no sensor is near. Returns false if the chooser returns null or the
     * sensor is busy, and true after an authentication attempt has run.
     */
    private suspend fun doAuthenticationManual(
        credentialId: Long,
        onChoiceSensor: (suspend (List<Sensor>) -> Sensor?)?
    ): Boolean {
        Log.d(this, "=== authenticateManual === credentialId: $credentialId")

        //Throw exception to caller if there are any issues
        if (!getScanningStatus()) {
            throw ErrorDetail(
                errorCode = ErrorCode.ScanningNoStarted
            )
        }

        //Get credential with id, its online sensors assigned afresh
        val credentialDTO = assignOnlineSabresToCredentials().firstOrNull { it.id == credentialId.toString() }
        if(credentialDTO == null) {
            throw ErrorDetail(
                errorCode = ErrorCode.CredentialNoExist
            )
        }

        if (!credentialDTO.isSupportBle) {
            throw ErrorDetail(
                errorCode = ErrorCode.CredentialNotSupportBLE,
                message = "Credential not support BLE"
            )
        }

        //Find nearest sensor online
        val onLineSensors = findNearestSensors(credentialDTO.accessibilityOnlineSensors)?.takeIf { it.isNotEmpty() }
            ?: throw ErrorDetail(
                errorCode = ErrorCode.ErrorSensorNotFound,
                message = "This credential is not within range of a supported device"
            )

        // The chooser is asked only when there is more than one candidate. Otherwise, or with no
        // chooser, the candidate with the smallest distance is used.
        val sensor: Sensor? = if (onChoiceSensor != null && onLineSensors.size > 1) {
            onChoiceSensor.invoke(onLineSensors)
        } else {
            onLineSensors.minByOrNull { it.distance }
        }

        if (sensor == null) {
            return false
        }

        Log.d(this, "=== authenticateManual === Sensor Name: ${sensor.name} - ${sensor.fullAdvertiseName} -serial: ${sensor.serial}")

        //Check duplicate
        var nearestSensorUUID = sensor.identifier?: sensor.uuid
        // A sensor with an existing leashing connection counts as busy, as does a sensor that
        // already has a manual attempt in manualTaskDict.
        val newAuth = !Leashing.isDeviceConnected(nearestSensorUUID)

        return if(newAuth && !isAuthenticatingManual(nearestSensorUUID)) {
            try {
                // The key is removed in finally, so a failed attempt does not block later manual
                // opens on the same sensor.
                manualTaskDict.add(nearestSensorUUID)

                //Authenticate
                scanningAuthHelper.filterCredentialsAndAuthenticate(sensor, OpenDoorType.Manual, credentialDTO)
            } catch (ex: Exception) {
                Log.d(this, "authenticateManual exception: $ex")
                // Any failure inside the attempt reaches the caller as ErrorCode.Unhandle, and the
                // original exception only appears in the log.
                throw ErrorDetail(
                    errorCode = ErrorCode.Unhandle
                )
            } finally {
                manualTaskDict.remove(nearestSensorUUID)
            }

            true
        } else {
            Log.d(this, "=== authenticateManual === $nearestSensorUUID is busy")
            false
        }
    }

    /**
     * Keeps the sensor with the highest rssi, starting from the first one. For example, rssi
     * values -70, -60 and -80 give -70, then -60 (since -60 > -70), and -80 does not replace it.
     * The result is null for a null or empty list.
     */
    private fun findNearestSensor(sensors: List<Sensor>?): Sensor? {
        var nearestSensor = sensors?.firstOrNull()
        sensors?.forEach {
            Log.d(this, "=== findNearestSensor === Sensor Name: ${it.name}, rssi = ${it.rssi} ")
            if (it.rssi > (nearestSensor?.rssi ?: -100)) {
                nearestSensor = it
                return@forEach
            }
        }

        return nearestSensor
    }

    /**
     * Keeps every sensor whose distance is at most three times the smallest distance. For example,
     * distances 1.0, 2.5 and 4.0 give a limit of 3.0 and keep the first two. The result is null
     * for a null or empty list.
     */
    private fun findNearestSensors(sensors: List<Sensor>?): List<Sensor>? {
       if (sensors.isNullOrEmpty()) return null

       var nearestDistance = sensors[0].distance
        for (i: Int in 1..<sensors.size) {
            nearestDistance = min(nearestDistance, sensors[i].distance)
        }

        Log.v(this, "Assigned sensors = ${sensors.map { Pair(it.sensorName, it.distance) }}")

        return sensors.filter { it.distance <= 3 * nearestDistance}
    }

    private fun sabreOfflineCallback(offline: List<Sabre>) {
        startCoroutineNewScope(instance = this, dispatcher = background) {
            applyOfflineSensors(offline)
        }
    }

    /**
     * Sets each online credential's accessibilityOnlineSensors to the online sensors whose
     * accessible card system ids include that credential's system id. An expired credential gets
     * an empty list. The assignment is done for its side effect on each credential, and the
     * credentials themselves are returned, or an empty list when the service gives none.
     */
    private suspend fun assignOnlineSabresToCredentials(): List<Credential> {
        val sabres = scanningInstance.getOnlineDevices()

        val credentials = credentialSvc.getOnlineCredentials()

        credentials?.mapNotNull { credential ->
            val sensors = sabres.filter {
                it.sensor?.accessibleCardSystemIDs?.contains(
                    credential.credentialSystemId?.toLong()
                ) ?: false
            }.mapNotNull { it.sensor }
                .filter { !credential.isExpired }
            credential.accessibilityOnlineSensors = sensors
        }

        return credentials ?: listOf()
    }

    /**
     * Refreshes the installer sensor list on a background coroutine every time the scanner reports
     * online devices.
     */
    private fun sabreOnlineCallback() {
        startCoroutineNewScope(instance = this, dispatcher = background) {
            val onlineInstallerSensors = scanningInstance.getInstallerDevices()
            DiscoverEventHelper.setOnlineInstallerSensors(onlineInstallerSensors, this@BleAuthenticationImpl)
        }
    }

    /**
     * Runs on every scan event in four steps. Sensors are first reassigned to credentials so that
     * ranging and auto-auth see current data. Automatic authentication runs only in the wallet
     * app. Ranging listeners get the credentials, and the discovery listener gets the devices that
     * have a Sensor.
     */
    private fun sabreScannerCallback() {
        startCoroutineNewScope(instance = this, dispatcher = background) {
            val credentials = assignOnlineSabresToCredentials()

            val onlineDevices = scanningInstance.getOnlineDevices()

            if (isWalletApp()) {
                scanningAuthHelper.process(onlineDevices)
            }

            rangingEventHelper.performSensorsChanged(credentials)
            didDiscoverDevices(
                onlineDevices.mapNotNull {
                    it.sensor?.let { sensor -> with(DiscoverEventHelper) { sensor.toEvent() } }
                }
            )
        }
    }

    /**
     * Formats the time as a 12-hour clock, and writes a missing total or average time as "0ms".
     */
    private fun writeLogStat(readerName: String, totalTimeInMs: Long?, averageAuthTime: Long?, result: String, version: Int, bleGuid: String) {
        val realTime = DateTimeUtil.formatDate(DateTimeUtil.nowMs(), "hh:mm a")
        val totalTime = (if (totalTimeInMs != null) "${totalTimeInMs}ms" else "0ms")
        val averageTime = (if (averageAuthTime != null) "${averageAuthTime}ms" else "0ms")

        Log.i(this, "========================================================")
        Log.i(this, "Stat, $realTime, $result (v${version}), $readerName, $totalTime, Average: $averageTime, true,  0ms")
        Log.i(this, "Sensor Guid: $bleGuid")
        Log.i(this, "========================================================")
    }


    /**
     * A null result is ignored. The rest runs on a background coroutine: feedback, saving the
     * credential's last-used time, a stats log, a UI notification if the conditions allow it, and
     * an event report for the main sensor only.
     */
    override fun sensorAuthenticationResultProcessing(result: AuthenticationResult?) {
        result ?: return
        startCoroutineNewScope(instance = this, dispatcher = background) {
            Log.d(this@BleAuthenticationImpl, "Open Door === response: ${result.reportInfo?.openResult}")

            val reportName = result.reportName
            if (result.isLeashing)  {
                Log.i(this@BleAuthenticationImpl, "Stats, Open Door for $reportName === statisticLogDescription: ${result.statisticLogDescription}")
                // For leashing, the average time is worked out per sensor serial, and only when a
                // total time was measured.
                result.totalTimeInMs?.let {
                    val serial = result.sensor.serial
                    result.averageAuthTime = authenticationResultStatisticHelper.getAverageAuthTime(serial, it)
                }

                // Feedback only when the sensor's response mode asks for vibration
                if (Sensor.checkResponseMode(result.sensor.getResponseUiType(result.bleGuid), ResponseUIType.VIBRATE)) {
                    val fb = result.credential.credentialSetting.accessFeedback.value
                    UtilsHelper.authFeedBack(fb)
                }

            } else {
                // Results that are not from leashing always give feedback, whatever the sensor's
                // response mode.
                val fb = result.credential.credentialSetting.accessFeedback.value
                UtilsHelper.authFeedBack(fb)
            }

            //Update the last used
            result.credential.lastUsed = DateTimeUtil.nowMs()
            LocalRepoBase.set(result.credential)

            val result_str = if ((result.result.toErrorCode() == ErrorCode.Success)) "Success" else "Failure"
            Log.i(this@BleAuthenticationImpl, "Stats, Open Door for: $reportName, result: $result_str, total time: ${result.totalTimeInMs}(ms), average time: ${result.averageAuthTime}(ms), result.isMainSensor : ${result.isMainSensor}, code = ${result.result.toErrorCode()}")

            writeLogStat(result.reportName, result.totalTimeInMs, result.averageAuthTime, result_str, result.version, result.bleGuid)

            val dbSetting = configurationSvc.getSWDKSetting()

            // A UI result is shown only for results that are not PIV, and then only when the app
            // is awake, or when local push is on and the open succeeded. For example, a successful
            // open while the app sleeps with local push enabled still qualifies.
            val backgroundWallet = !result.isPiv && (!AppHelper.isSleeping.value || (dbSetting.localPushNotification && result.result.toErrorCode() == ErrorCode.Success))
            // Leashing results also need the sensor's response mode to include SHOW_NOTIFICATION,
            // and they must come from the main sensor unless mesh notifications are enabled.
            if (backgroundWallet && (!result.isLeashing || ( (result.isMainSensor || dbSetting.showNotificationForMesh) && Sensor.checkResponseMode(result.sensor.getResponseUiType(result.bleGuid), ResponseUIType.SHOW_NOTIFICATION) ))) {
                uiEvent.submitAuthResult(result)
            }


            if (result.isMainSensor) {
                //send the event report
                eventReportingSvc.sendEventReport(result.credential, result.sensor, result.bleGuid, accessReportInfo = result.reportInfo)
            }


        }
    }

    /**
     * The shutdown runs on the Main dispatcher, and the ranging listener is cleared synchronously
     * before it. Nulling scanning and leashing makes the next use build new instances.
     */
    override fun stopBle() {
        startCoroutineNewScope(dispatcher = Dispatchers.Main) {
            AppBleState.instance.blePowerOff(true)
            sensorHelper.clearCache()
            enableScanning(false)
            stopLeashing()
            scanning?.removeAllDeviceScannerEvent()
            scanning = null
            leashing = null
        }
        rangingEventHelper.setRangingEvent(null)
    }

    override suspend fun setScanAllReader(enable: Boolean) {
        scanningInstance.setScanForAllReader(enable)
    }

    /**
     * Uses the creator for local management when asked, and the standard sensor creator otherwise.
     * On success the identifier is returned. An exception is logged and reported by returning an
     * empty string in place of the identifier.
     */
    override suspend fun initSabreExchanger(identifier: String, forLocalManagement: Boolean): String {
        val lfRequestContext = LfRequestContext(
            connectedDevice = identifier,
            isLeashingService = false,
            enableDESFire = configurationSvc.getSWDKSetting().enableAuthV2
        )

        try {
            scanningService.initExchangerService(
                lfContext = lfRequestContext,
                keyForCreator = null,
                iCreatorSensor = if (forLocalManagement) CreatorForLocalManagementImpl() else CreatorSensorImpl()
            )
        } catch (ex: Exception) {
            Log.e( this@BleAuthenticationImpl, "initSabreExchanger error: " + ex.stackTraceToString())
            return ""
        }
        return identifier
    }

    /**
     * Normalises the identifier with parseIdentify before looking it up among the manual attempts
     * in progress.
     */
    override fun isAuthenticatingManual(identifier: String): Boolean {
        val nearestSensorUUID = with(SensorExt) { identifier.parseIdentify() }

        return manualTaskDict.contains(nearestSensorUUID)
    }

    override suspend fun isBroadcastingSabreBl(identifier: String): Boolean {
        // Waits up to 30000, in the same millisecond unit that findSensor passes, for a device
        // whose identifier matches and whose name is exactly "sabre-bl".
        val sabre = scanningInstance.findDevice(30000 , condition = {
            Log.d(this@BleAuthenticationImpl, "isBroadcastingSabreBl === " + it.name + " === " + it.identifier)
            it.identifier == identifier && it.name == "sabre-bl"

        })

        return sabre != null
    }

}
