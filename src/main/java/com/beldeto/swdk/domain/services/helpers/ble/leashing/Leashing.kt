/*
 * Runs the leashing side of BLE: startAdvertise reads settings, builds a BleConfig and starts
 * LeashingService, registering a callback so each successful peripheral connection launches
 * processLeashing on a background coroutine. processLeashing filters out disabled leashing,
 * devices already being handled, a sensor-config listener and the paused state, then records the
 * device in a shared, lock-guarded identifier list for the length of one attempt. Each attempt
 * builds LeashingData (exchanger, generated sensor, chosen credential), may refresh hardware info,
 * asks bleAuthenticationSvc whether auto opening is allowed and, if so, runs runWhenCanAuto.
 * runWhenCanAuto takes a PIV path or a plain access path and hands results to
 * sensorAuthenticationResultProcessing, while stopAdvertise stops the service and clears the
 * callback.
 */
package com.beldeto.swdk.domain.services.helpers.ble.leashing

import com.beldeto.swdk.domain.Const
import com.beldeto.swdk.auth.v2.service.ble.LeashingService
import com.beldeto.swdk.domain.entities.sensor.SensorExt.parseIdentify
import com.beldeto.swdk.auth.v2.entities.BleConfig
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.enums.CardDataType
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.AppletContext
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.LeashingData
import com.beldeto.swdk.domain.entities.ble.OpenDoorResult
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialConnectionEvent
import com.beldeto.swdk.domain.entities.building.AutoAuthenticateStatus
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.event.reporting.enums.ActionOpenDoor
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt.getCardTechnology
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt.getCardType
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt.isMifareUidOnly
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.domain.services.implementations.CreatorSensorImpl
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log

import kotlinx.coroutines.channels.Channel

/**
 * Handle any operation relating to Leashing system
 * - Start Leashing operation
 * - Stop Leashing operation
 * - Pause Leashing operation for Installer mode purpose
 * - Resume Leashing operation
 */
class Leashing : DomainBase() {
    /**
     * Created lazily on first use, so constructing Leashing does not build a SensorHelper until an
     * access or hardware-info read needs one.
     */
    private val sensorHelper: SensorHelper by lazy { SensorHelper() }

    /**
     * Shared UI event channel; sendPIV pushes credential connect and disconnect events through it.
     */
    internal val uiEvent = UIEventsManager.OpenDoorResult
    /**
     * Asks LeashingService on every read rather than caching a value.
     */
    val status: Boolean get() = LeashingService.instance.getLeashingStatus()
    /**
     * Clears the pause flag first, so calling this is also how paused leashing resumes. Returns
     * the result of startLeashingService, or false if any step below throws, including the
     * empty-UUID check.
     */
    suspend fun startAdvertise(): Boolean {
        isLeashingPaused = false
        Log.d(this, "=== START ADVERTISE ===")
        // The callback is registered before settings are read, so it stays registered even when
        // the start fails below; only successful connections launch processLeashing, each in its
        // own background coroutine.
        LeashingService.instance.registerLeashingResultEvent { connectedDevice, isSuccess ->
            if (isSuccess) {
                startCoroutineNewScope(background, this) { processLeashing(connectedDevice) }
            }
        }
        return try {
            val config = configurationSvc.getSWDKSetting()
            // With advertiseSapLocalName set, the name depends on platform: SAP_2 when
            // permissionAdapter reports iOS, SAP_1 otherwise; with it unset the name is an empty
            // string.
            val sapName = when {
                config.advertiseSapLocalName -> if (permissionAdapter.isIOS()) SAP_2 else SAP_1
                else -> ""
            }
            // Wallet-app builds always advertise the fixed Const UUID; other builds use
            // leashingUUID from settings, which may be empty.
            val uuid = when {
                deviceInfoSvc.getInfo().isWalletApp -> Const.LEASHING_UUID_WALLET_APP
                else -> config.leashingUUID
            }
            // The ErrorLeashingUDIDInvalid error thrown here is caught below and turned into a
            // logged false, so it never reaches the caller.
            if (uuid.isEmpty()) {
                val error = ErrorDetail(errorCode = ErrorCode.ErrorLeashingUDIDInvalid, message = "Leashing UUID is empty")
                Log.e(this, "Start Leashing Error", error)
                throw error
            }
            // Power, interval and maximum connections all come from the same settings snapshot
            // read above.
            val configRequest = BleConfig(
                power = config.getLeashingPower(),
                advertisingUUID = uuid,
                advertiseSapLocalName = sapName,
                advertisingInterval = config.leashingV3Interval,
                maxConnection = config.bleLeashingMaxConnections,
            )
            LeashingService.instance.startLeashingService(configRequest)
        } catch (ex: Exception) {
            Log.e(this, "Start Advertising error ${ex.stackTraceToString()}")
            false
        }
    }

    /**
     * Stop Advertise for any current connected endpoints
     */
    suspend fun stopAdvertise(): Boolean {
        Log.d(this, "=== STOP ADVERTISE ===")
        // The service is stopped before the callback is cleared, so a connection result arriving
        // between the two calls can still start processLeashing.
        val result = LeashingService.instance.stopLeashingService()
        // Passing null unregisters the callback set in startAdvertise.
        LeashingService.instance.registerLeashingResultEvent(null)
        return result
    }

    companion object {
        private const val SAP_1 = "SAP_1"
        private const val SAP_2 = "SAP_2"
        /**
         * Shared by every Leashing instance: holds parsed identifiers of devices with an attempt
         * in progress, and every access below synchronizes on the list itself.
         */
        private val leashingTaskDict = mutableListOf<String>()
        /**
         * Add, remove and lookup each run the identifier through parseIdentify first, so all three
         * compare the same form.
         */
        internal fun addToConnectedList(identifier: String) {
            val parsedIdentity = identifier.parseIdentify()
            // No duplicate check happens here; processLeashing checks membership itself before
            // calling this.
            synchronized(leashingTaskDict) { leashingTaskDict.add(parsedIdentity) }
        }

        internal fun removeFromConnectedList(identifier: String) {
            val parsedIdentity = identifier.parseIdentify()
            // Drops one matching entry; an identifier that is not present leaves the list
            // unchanged.
            synchronized(leashingTaskDict) { leashingTaskDict.remove(parsedIdentity) }
        }

        /**
         * Used by processLeashing to skip devices whose attempt is still running.
         */
        fun isDeviceConnected(identifier: String): Boolean {
            val parsedIdentity = identifier.parseIdentify()
            return synchronized(leashingTaskDict) { parsedIdentity in leashingTaskDict }
        }
    }

    /**
     * Set by pauseLeashing and cleared by startAdvertise; while true, processLeashing disconnects
     * newly connected devices instead of opening.
     */
    private var isLeashingPaused = false
    /**
     * When set, every connection that passes the first checks goes to this listener instead of the
     * open-door flow; processLeashing tests it before the pause flag.
     */
    private var onLeashingForSensorConfig: (suspend (String) -> Unit)? = null

    /**
     * PAUSE Leashing to Configure Sensor via Application - Installer mode feature.
     * RESUME by calling startAdvertise() method
     * */
    fun pauseLeashing(value: Boolean) {
        // Passing false clears the pause without touching advertising, so a running service
        // handles the next connection normally.
        isLeashingPaused = value
    }
    fun setOnLeashingForSensorConfig(listener: (suspend (String) -> Unit)?) {
        // Passing null removes the listener and connections return to the open-door flow.
        onLeashingForSensorConfig = listener
    }
    /**
     * Turns a callback API into a suspend result: the check runs in a new background scope, its
     * callback sends into a one-slot channel, and this call suspends on receive until that value
     * arrives; if the callback never fires, receive never returns.
     */
    internal suspend fun checkAccessRuleCanOpenAuto(credential: Credential, sensor: Sensor, connectedDevice: String): Boolean {
        val channelResult = Channel<Boolean>(1)
        startCoroutineNewScope(background, this) {
            // The fourth argument is true only when the sensor is not a helper sensor for this
            // device.
            bleAuthenticationSvc.checkAccessRuleAndOpenDoor(
                credential, sensor, connectedDevice, !sensor.isHelperSensor(connectedDevice), OpenDoorType.Auto
            ) { result ->
                channelResult.send(result)
            }
        }
        return channelResult.receive()
    }

    /**
     * Builds what one attempt needs: an exchanger initialised for this peripheral, a Sensor
     * generated from its beacon major, minor and parsed identifier, and the credential chosen for
     * an Auto open on that sensor.
     */
    internal suspend fun getNormalLeashingData(sensorIdentifier: String, enableDESFire: Boolean = true): LeashingData {
        val lfRequestContext = LfRequestContext(
            connectedDevice = sensorIdentifier,
            isLeashingService = true,
            enableDESFire = enableDESFire,
        )
        Log.d(this, "getNormalLeashingData: enableDESFire = $enableDESFire", sensorIdentifier)
        val keyCreator = LeashingService.instance.initExchangerService(lfRequestContext, keyForCreator = null, iCreatorSensor = CreatorSensorImpl())
        // The fallback happens at most once: the retry passes false, so this branch cannot fire
        // again, and a second failed init is not retried and goes on to sensor generation.
        if (!keyCreator.initSuccess && enableDESFire) {
            // DESFire (v2) init failed, retry without it
            Log.d(this, "getNormalLeashingData: init v2 failed => fallback v1", sensorIdentifier)
            return getNormalLeashingData(sensorIdentifier, false)
        }
        // The beacon major and minor are asserted non-null, so a null value throws
        // NullPointerException; a null from generate becomes an ErrorDetail with ErrorCode.Fail,
        // and both reach processLeashing's coroutine, whose finally block still releases the
        // device.
        val sensor = sensorSvc.generate(
            keyCreator.beaconMajor!!,
            keyCreator.beaconMinor!!,
            keyCreator.identifier?.let { it.parseIdentify() },
            false
        ) ?: throw ErrorDetail(errorCode = ErrorCode.Fail, message = "Generate sensor error")
        Log.d(
            this,
            "getNormalLeashingData: distance: ${sensor.distance} - activationDistance: ${sensor.activationDistance} - accessibleCardSystemIDs: ${sensor.accessibleCardSystemIDs}",
            sensorIdentifier
        )
        // A null credential makes processLeashing end the attempt without opening.
        val credential = credentialSvc.getCredentialToOpenDoor(sensor, OpenDoorType.Auto, true)
        Log.d(this, "getNormalLeashingData: credential = $credential", sensorIdentifier)
        return LeashingData(credential, keyCreator, sensor)
    }

    /**
     * Leashing running handler
     */
    internal suspend fun processLeashing(connectedDevice: String) {
        // Settings are read once per connection, and the same snapshot's enableAuthV2 is used
        // throughout the attempt.
        val config = configurationSvc.getSWDKSetting()
        if (config.leashing.not()) {
            Log.d(this, "Error: Leashing enable is false so the Leashing did not allow to connect with peripheral")
            return
        }
        Log.d(this, "===LEASHING DEVICE CONNECTED", connectedDevice)
        // First rejection: a device already in the list or in a manual authentication is skipped
        // and left connected.
        if (isDeviceConnected(connectedDevice) || bleAuthenticationSvc.isAuthenticatingManual(connectedDevice)) {
            Log.d(this, "===current connected devices is processing so ignore this session", connectedDevice)
            return
        }
        // Copied to a local so the value checked for null is the one invoked; this path never
        // touches the connected list or the pause flag.
        val listener = onLeashingForSensorConfig
        if (listener != null) {
            startCoroutineNewScope(background, this) {
                listener(connectedDevice)
            }
            return
        }
        if (!isLeashingPaused) {
            // The device is checked and added in one step before the work is launched, so a second
            // connect event for the same device is skipped until the finally block removes it.
            val added = synchronized(leashingTaskDict) {
                // JVM monitors are reentrant, so the nested synchronized blocks in
                // isDeviceConnected and addToConnectedList on the same list do not deadlock.
                if (isDeviceConnected(connectedDevice)) false else { addToConnectedList(connectedDevice); true }
            }
            if (!added) {
                Log.d(this, "===current connected devices is processing so ignore this session", connectedDevice)
                return
            }
            // The size is read only for logging.
            Log.d(this, "===current connected devices size === ${leashingTaskDict.size}", connectedDevice)
            startCoroutineNewScope(background, this) {
                try {
                    // Taken before data building so runWhenCanAuto can report credential lookup
                    // time and total time.
                    val startTime = Utility.currentMilliSecs
                    val leashingData = getNormalLeashingData(connectedDevice, config.enableAuthV2)
                    val credential = leashingData.credential
                    if (credential != null) {
                        // The hardware-info refresh runs only when a credential exists, and before
                        // the access rule check.
                        readSabreWhenHardwareInfoOutDate(leashingData.sensor, connectedDevice, config.enableAuthV2)
                        if (checkAccessRuleCanOpenAuto(credential, leashingData.sensor, connectedDevice)) {
                            runWhenCanAuto(connectedDevice, credential, leashingData.sensor, startTime)
                        }
                    }
                } finally {
                    // Runs whether the attempt opens, is rejected or throws, so the device can be
                    // handled again on its next connect event.
                    removeFromConnectedList(connectedDevice)
                }
            }
        } else {
            // disconnect if it's config mode => prevent update firmware on Android
            LeashingService.instance.disconnect(connectedDevice)
        }
    }

    /**
     * Restarts the exchanger for the sensor's name with the given context; the response is only
     * logged and never passed back to the caller.
     */
    private fun reInitExchanger(
        lfRequestContext: LfRequestContext,
        isAutoConnect: Boolean,
        sensor: Sensor,
        readResponse: Boolean = false,
    ) {
        LeashingService.instance.reInitExchangerService(sensor.name, lfRequestContext, isAutoConnect, readResponse) { response ->
            Log.d(this@Leashing, "reInitExchanger response: $response", sensor.name)
        }
    }
    /**
     * Reads only when the sensor reports its hardware info out of date for this device, with a
     * 5000 ms timeout and no retry.
     */
    internal suspend fun readSabreWhenHardwareInfoOutDate(sensor: Sensor, connectedDevice: String, enableDESFire: Boolean) {
        if (sensor.isHardwareInfoOutDate(connectedDevice)) {
            sensorHelper.readSabreInfoWithTimeout(
                tag = this,
                sensor = sensor,
                lfContext = LfRequestContext(
                    timeoutMs = 5000L,
                    retry = 0,
                    connectedDevice = connectedDevice,
                    isLeashingService = true,
                    enableDESFire = enableDESFire
                ),
            )
        }
    }
    /**
     * startInvestigateTimeMs is when processLeashing began the attempt; when null, no timing is
     * added to the result.
     */
    internal suspend fun runWhenCanAuto(identifier: String, credential: Credential, sensor: Sensor, startInvestigateTimeMs: Long? = null) {
        Log.d(this, "=== now open door auto for uuid: $identifier , ${sensor.name}")
        // Example: a start of 10,000 ms and this line at 10,350 ms gives 350 ms spent building
        // data and checking the rule.
        val timeToGetCredential = if (startInvestigateTimeMs == null) null else (Utility.currentMilliSecs - startInvestigateTimeMs)
        val cardType = credential.credentialSystem?.getCardType()
        val cardTechnology = credential.credentialSystem?.getCardTechnology()
        val config = configurationSvc.getSWDKSetting()
        // DESFire is enabled only when the setting is on and the credential's identity system has
        // DESFire data; a null identitySystemId gives false.
        val lfRequestContext = LfRequestContext(
            cardTechnology = cardTechnology,
            cardType = cardType,
            connectedDevice = identifier,
            isLeashingService = true,
            enableDESFire = config.enableAuthV2 && credential.identitySystemId?.let { identitySystemService.hasDESFireData(it) } == true,
        )

        Log.v(this, "=== now open door auto with Card Type: $cardType")
        // PIV credentials go through sendPIV and report through its callbacks; every other card
        // type goes through a single sensorHelper.access call.
        if (cardType == CardType.PIV) {
            Log.v(this, "=== now open or close computer: connect to PIV card ===")
            sendPIV(
                credential = credential,
                lfRequestContext = lfRequestContext,
                isAutoConnect = credential.custom?.autoStatus == AutoAuthenticateStatus.On,
                sensor = sensor
            ) {
                // Each PIV event becomes an AuthenticationResult marked as PIV, leashing and main
                // sensor; a missing openResult is reported as Ignore.
                Log.d(this, "=== PIV access report info ${it.action}")
                it.bleMode = false
                val openResult = OpenDoorResult(openResult = it.openResult ?: OpenResult.Ignore)
                AuthenticationResult(sensor, credential, identifier, openResult).also { result ->
                    result.reportInfo = it
                    result.isPiv = true
                    result.isLeashing = true
                    result.isMainSensor = true
                    bleAuthenticationSvc.sensorAuthenticationResultProcessing(result)
                }
            }
        } else {
            // Mifare Classic 1k credentials that are not UID-only get their UID hex loaded as card
            // data and the exchanger reinitialised before access; a null uidHex becomes an empty
            // string.
            if (cardType == CardType.MifareClassic1k && credential.credentialSystem?.isMifareUidOnly() != true) {
                lfRequestContext.cardDataType = CardDataType.MifareData
                lfRequestContext.cardDataValue = credential.uidHex ?: ""
                reInitExchanger(
                    lfRequestContext = lfRequestContext,
                    isAutoConnect = credential.custom?.autoStatus == AutoAuthenticateStatus.On,
                    sensor = sensor,
                    readResponse = true
                )
            }
            // A null result from access produces no report.
            sensorHelper.access(
                credential, sensor, isMainSensor = !sensor.isHelperSensor(identifier), lfContext = lfRequestContext
            ).also { result ->
                if (result != null) {
                    result.isLeashing = true
                    result.isPiv = false
                    result.reportInfo?.bleMode = false
                    Log.d(this, "=== result of open door auto for uuid: $identifier, is: ${result.result}")
                    startInvestigateTimeMs?.let {
                        // Example: start 10,000 ms and now 10,900 ms gives totalTimeInMs 900, and
                        // the description gains the credential time before it and the total after
                        // it.
                        result.totalTimeInMs = Utility.currentMilliSecs - it
                        result.statisticLogDescription =
                            "Time for getting Credential and check rule(Ms) = ${timeToGetCredential}; ${result.statisticLogDescription}; total time(Ms) = ${result.totalTimeInMs}"
                    }
                    // Used only in the log line below.
                    val errCode = result.reportInfo?.openResult?.toErrorCode()
                    Log.d(
                        this,
                        "openDoorAutoForLeashing = doorName: Unknown - result ErrorCode: $errCode - credentialId: ${credential.id} - isMesh: ${result.isMainSensor.not()}, authVersion=${result.version}"
                    )
                    Log.d(this, "openDoorAutoForLeashing ===========================")
                    bleAuthenticationSvc.sensorAuthenticationResultProcessing(result)
                }
            }
        }
    }
    /**
     * Reinitialises the exchanger, then builds an AppletContext whose handlers turn connect,
     * disconnect, lost and report events into UI events and AccessReportInfo callbacks, and passes
     * it to accessHf.
     */
    private suspend fun sendPIV(
        credential: Credential,
        lfRequestContext: LfRequestContext,
        isAutoConnect: Boolean,
        sensor: Sensor,
        onSendAccessReport: ((AccessReportInfo) -> Unit)? = null
    ) {
        Log.v(this, "===sendPIV============")
        Log.v(this, "===sendPIV============ now reinit exchanger")
        /* PART 1: Connect to sensor */
        reInitExchanger(lfRequestContext, isAutoConnect, sensor)
        Log.v(this, "===sendPIV============ now access HF")
        val credentialToOpen = credential
        // One base event is copied with isConnecting true on connect and false on disconnect or
        // loss, so every copy shares the credential id and sensor name.
        val credentialEvent = CredentialConnectionEvent(credentialToOpen.id, false, sensor.name, true)
        val appletContext = AppletContext().also {
            it.readerHandleTapOut = true
            it.cardConnectedAction = {
                uiEvent.submitCredentialConnectEvent(credentialEvent.copy(isConnecting = true))
                Log.d(it, "===sendPIV ===PKI Connected==")
                val data = AccessReportInfo()
                data.openResult = OpenResult.Connect
                data.action = ActionOpenDoor.COMPUTER_LOGIN
                data.status = true
                onSendAccessReport?.invoke(data)
            }
            // Disconnect and lost send identical data (Disconnect, COMPUTER_LOGIN, status true);
            // only the log text differs.
            it.disconnectHandler = {
                uiEvent.submitCredentialConnectEvent(credentialEvent.copy(isConnecting = false))
                Log.d(it, "===sendPIV ===PKI DisConnected==")
                val data = AccessReportInfo()
                data.openResult = OpenResult.Disconnect
                data.action = ActionOpenDoor.COMPUTER_LOGIN
                data.status = true
                onSendAccessReport?.invoke(data)
            }
            it.lostHandler = {
                uiEvent.submitCredentialConnectEvent(credentialEvent.copy(isConnecting = false))
                Log.d(it, "===sendPIV ===PKI Lost Connection==")
                val data = AccessReportInfo()
                data.openResult = OpenResult.Disconnect
                data.action = ActionOpenDoor.COMPUTER_LOGIN
                data.status = true
                onSendAccessReport?.invoke(data)
            }
            // Sends an empty AccessReportInfo, so runWhenCanAuto's callback sees a null openResult
            // and reports Ignore.
            it.accessReport = {
                Log.d(it, "===sendPIV ===PKI Create createPivAndWindowsHelloData report")
                val data = AccessReportInfo()
                onSendAccessReport?.invoke(data)
            }
            // Mirrors the auto-connect flag already given to reInitExchanger above.
            it.autoConnect = isAutoConnect
        }
        // onSendAccessReport goes both into the applet handlers and straight to accessHf, so
        // reports can reach it by either route.
        sensorHelper.accessHf(credential = credentialToOpen, sensor = sensor, lfContext = lfRequestContext, appletContext = appletContext, onSendAccessReport = onSendAccessReport)
        Log.v(this, "===sendPIV============ completed")
    }

    fun startService() {
        Log.v(this, "Not yet implemented startService in Leashing")
    }
}
