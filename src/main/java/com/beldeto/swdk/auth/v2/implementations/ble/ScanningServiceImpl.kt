/*
 * Keeps a single shared BLE session: it tracks peripherals found while scanning and holds, per
 * device uuid, an APDU exchanger and a separate framing exchanger. Calls must go in order:
 * initialize builds the BluetoothCore, a scan callback must be registered so discovered devices
 * are recorded, and an exchanger can only be built for a recorded uuid. The LF path
 * (initExchangerService, startService, sendInitPackage, readCommandApdu) can swap the AES
 * exchanger for a DESFire wrapper and back. The framing path keeps its own map, and both maps drop
 * a uuid's entry when its data service reports a disconnect.
 */
package com.beldeto.swdk.auth.v2.implementations.ble

import android.app.Application

import com.beldeto.swdk.auth.v2.DesfireServiceManager
import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.auth.v2.contracts.ble.IScanningService
import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.adapter.ManagementContext
import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.auth.v2.entities.converted.ErrorCodeV2
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.auth.v2.entities.converted.KeyCreatorV2
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IBlueFalconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDevicesDelegate
import com.beldeto.swdk.auth.v2.internal.ble.core.BluetoothCore
import com.beldeto.swdk.auth.v2.internal.ble.core.IBluetoothState
import com.beldeto.swdk.auth.v2.internal.ble.dfu.dataservices.SabreDfuDataService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.dataservices.BleCentralDataService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreAesExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreDesfireExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreFramingExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.Mapper.mapV2
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.auth.v2.services.helper.apdu.ApduContext
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IApduDataExchanger
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.utils.logs.Log

import kotlinx.coroutines.delay

/**
 * BLE management
 */
class ScanningServiceImpl private constructor() : AuthV2Base(), IDevicesDelegate, IScanningService,
    IManagementService, IBluetoothState {
    /**
     * Stays null until initialize runs; every member that goes through bleCore throws until then.
     */
    private var mBleCore: BluetoothCore? = null
    /**
     * Callback passed to onBluetoothStateChanged; onStateChanged forwards each adapter on/off
     * change to it.
     */
    private var blueStateChange: ((Boolean) -> Unit)? = null
    override fun getBleStatus() = bleCore.isBluetoothOn
    /**
     * Error text used whenever a uuid was not recorded during scanning.
     */
    private val cannotFindDeviceErrorMessage = "Could not find uuid in device discovered list"

    /**
     * Bluetooth core
     */
    private val bleCore
        get() = mBleCore ?: throw Exception("Have to init session before get bluetoothCore!")
    /**
     * Read from the core on every access, so each delay in beginLF and the framing setup uses the
     * current value.
     */
    override val scanningLfDelay get() = bleCore.getLfDelayInMiliSecs()
    override val scanningStatus get() = bleCore.blueFalconAdapter.isScanning
    override fun performScanning() = bleCore.performScan()
    /**
     * Peripherals keyed by uuid; filled only by didDiscoverDevice and used as the lookup source
     * for every exchanger, framing or DFU service built later.
     */
    private var mDevicesDiscovered: MutableMap<String, BluetoothPeripheral> = mutableMapOf()


    /**
     * Clears only the framing exchangers; the APDU exchangers are kept, and discovered devices are
     * kept unless isClearSensors is true.
     */
    override fun stopScanning(isClearSensors: Boolean) {
        bleCore.stopScan()
        if (isClearSensors) {
            Log.d(this, "==== stopScanning clear ${mDevicesDiscovered.size} devices scanned")
            mDevicesDiscovered.clear()
        }
        Log.d(this, "==== stopScanning clear ${mExchangerService.size} exchanger ")
        mFramingService.clear()
    }


    /**
     * Creating the bluetooth dataservice
     */
    private fun createCentralDataService(bluetoothPeripheral: BluetoothPeripheral): BleCentralDataService {
        // A disconnect-driven cleanup is attached to every data service made here, so the caller
        // only has to store the result.
        val service = bleCentralDataService(bleCore, bluetoothPeripheral)
        service.registerBleConnectionChangedEvent(this) {
            when {
                it.isStarting -> {
                    // waiting for connected or error
                }
                it.isConnected -> {
                }
                else -> {
                    // Any state that is neither starting nor connected counts as a disconnect:
                    // both exchanger entries for that identifier are dropped and this observer is
                    // unregistered by passing a null action.
                    Log.d(
                        this,
                        "==== device is disconnect so remove the exchanger service",
                        it.identifier
                    )
                    mExchangerService.remove(it.identifier)
                    mFramingService.remove(it.identifier)
                    service.registerBleConnectionChangedEvent(
                        this,
                        null
                    )
                }
            }
        }
        return service
    }

    /**
     * Throws NotFoundConnectedDevice when the uuid was not recorded, for example when no scan
     * callback was registered while the device advertised.
     */
    private fun getNativeDiscoveredDevice(uuid: String): BluetoothPeripheral =
        mDevicesDiscovered[uuid]
            ?: throw ErrorDetailV2(
                errorCode = ErrorCodeV2.NotFoundConnectedDevice,
                message = cannotFindDeviceErrorMessage
            )

    /**
     * Lets other code in this module register its own exchanger for a uuid, replacing any existing
     * entry.
     */
    internal fun setLeashingExchanger(
        uuid: String,
        exchanger: IApduDataExchanger
    ) {
        mExchangerService[uuid] = exchanger
    }

    /**
     * One exchanger per uuid: a SabreAesExchangerService after initExchangerService, or a
     * SabreDesfireExchangerService wrapping it after desfireValidate.
     */
    private val mExchangerService: MutableMap<String, IApduDataExchanger> = mutableMapOf()

    /**
     * Framing exchangers per uuid, kept apart from mExchangerService and filled only by the
     * framingInitExchangerService overloads.
     */
    private val mFramingService: MutableMap<String, SabreFramingExchangerService> =
        mutableMapOf()


    /**
     * Getting the exchanger service of the uuid, if not found then throw exception
     */
    private fun getExchangerService(uuid: String): IApduDataExchanger =
        mExchangerService[uuid]
            .also {
                // The log runs before the null check, so it is written even when the lookup then
                // throws NotFoundExchanger.
                Log.d(this, "getExchangerService", uuid)
            }
            ?: throw ErrorDetailV2(
                errorCode = ErrorCodeV2.NotFoundExchanger,
                message = "Could not find Exchanger Scanning Service uuid = $uuid"
            )

    /**
     * Getting the framing service of the uuid, if not found then throw exception
     */
    private fun getFramingService(uuid: String): SabreFramingExchangerService =
        mFramingService[uuid]
            ?: throw ErrorDetailV2(
                errorCode = ErrorCodeV2.NotFoundExchanger,
                message = "Could not find framing Scanning Service uuid = $uuid"
            )

    /**
     * Builds a new AES exchanger for an already discovered device and replaces whatever was stored
     * for the uuid, including a DESFire wrapper.
     */
    override suspend fun initExchangerService(
        lfContext: LfRequestContext,
        keyForCreator: ByteArray?,
        iCreatorSensor: ICreatorSensor?
    ): KeyCreatorV2 {
        val uuid = lfContext.connectedDevice
        val device = getNativeDiscoveredDevice(uuid)
        // A null key or an empty array (size 0) both take the overload without a key; only a
        // non-empty array is passed on.
        val keyCreator = if (keyForCreator?.isNotEmpty() == true)
            initKeyCreator(uuid, keyForCreator, iCreatorSensor)
        else
            initKeyCreator(uuid, iCreatorSensor)
        val service = sabreAesDataExchangeService(
            uuid,
            createCentralDataService(device),
            keyCreator
        )
        mExchangerService[uuid] = service
        // The key creator is returned in its mapped V2 form for the caller.
        return keyCreator.mapV2()
    }

    /**
     * Unwraps a DESFire wrapper back to its AES exchanger; any other entry, or no entry, is left
     * as it is.
     */
    override suspend fun resetDesfireService(uuid: String) {
        (mExchangerService[uuid] as? SabreDesfireExchangerService)?.let {
            mExchangerService[uuid] = it.aesExchangerService
        }
    }

    override suspend fun stopService(uuid: String) {
        try {
            // The exchanger is stopped before any DESFire wrapper is removed, so the stop goes
            // through the wrapper when one is present.
            mExchangerService[uuid]?.stopService()

            resetDesfireService(uuid)

        } catch (e: Exception) {
            // Any exception from stopping or unwrapping is logged and swallowed, so this call does
            // not throw.
            Log.d(this, "already stopped", uuid)
        }
    }

    override suspend fun desfireValidate(
        uuid: String,
        initResponse: ByteArray,
        timeoutMs: Long
    ): Boolean {
        // Throws NotFoundExchanger when nothing is stored; an exchanger that is already a DESFire
        // wrapper is not AES, so a second call returns false and changes nothing.
        val aesService = getExchangerService(uuid)
        if (aesService !is SabreAesExchangerService) return false

        val desfireService = SabreDesfireExchangerService(aesService)
        // The wrapper replaces the AES exchanger before validation runs, so it stays stored even
        // if validate returns false, until resetDesfireService unwraps it.
        mExchangerService[uuid] = desfireService
        return desfireService.validate(initResponse, timeoutMs)
    }


    /**
     * A null callback detaches this object from the core and forgets every discovered device; a
     * non-null one makes this object the core's device delegate.
     */
    override fun registerScanningResultEvent(connectedDevice: ((BluetoothPeripheralV2) -> Unit)?) {
        bleCore.also {
            if (connectedDevice == null) {
                it.setDevicesDelegate(null)
                mDevicesDiscovered.clear()
            } else
                it.setDevicesDelegate(this)
        }

        mDevicesScanCallback = connectedDevice
    }

    /**
     * Forwards to the data service of the uuid's current exchanger, so it throws NotFoundExchanger
     * if initExchangerService has not run for that uuid.
     */
    override fun registerBleConnectionChangedEvent(
        uuid: String,
        observer: Any,
        action: (DataConnectionState) -> Unit
    ) = getExchangerService(uuid).currentDataService.registerBleConnectionChangedEvent(
        observer
    ) {
        action(it)
    }

    private var mDevicesScanCallback: ((BluetoothPeripheralV2) -> Unit)? = null

    /**
     * Registers this object with the core on each call and replaces any earlier callback.
     */
    override fun onBluetoothStateChanged(state: ((Boolean) -> Unit)?) {
        bleCore.setBluetoothStateListener(this)
        blueStateChange = state
    }

    override fun onStateChanged(enabled: Boolean) {
        Log.d(
            this@ScanningServiceImpl,
            "==== Bluetooth State Changed enabled $enabled"
        )
        blueStateChange?.invoke(enabled)
    }

    /**
     * Results that arrive while the adapter is not scanning are dropped.
     */
    override fun didDiscoverDevice(bluetoothPeripheral: BluetoothPeripheral) {
        if (!scanningStatus) return
        Log.v(
            this@ScanningServiceImpl,
            "=== didDiscoverDevice",
            bluetoothPeripheral.uuid
        )
        // A device is recorded only when a scan callback is set; a repeated uuid overwrites the
        // earlier peripheral.
        mDevicesScanCallback?.also {
            it.invoke(bluetoothPeripheral.mapV2())
            mDevicesDiscovered[bluetoothPeripheral.uuid] = bluetoothPeripheral
        }
    }

    /**
     * Runs the action through the uuid's exchanger; throws NotFoundExchanger if none is stored.
     */
    override fun runCoroutine(uuid: String, action: suspend () -> Unit) {
        getExchangerService(uuid)
            .runCoroutine(action)
    }

    /**
     * Runs the full LF start-up in a fixed order; each delay gives the device time between steps,
     * e.g. with an LF delay of 200 ms it waits 200 ms after starting, 200 ms after the init
     * package and 100 ms at the end.
     */
    override suspend fun beginLF(
        lfContext: LfRequestContext,
        keyForCreator: ByteArray?,
        iCreatorSensor: ICreatorSensor?
    ) {
        Log.d(
            this,
            "===== beginLF context = ${lfContext.connectedDevice}",
            lfContext.connectedDevice
        )
        try {
            initExchangerService(
                lfContext,
                keyForCreator,
                iCreatorSensor
            )
            val lfDelay = scanningLfDelay
            startService(lfContext.connectedDevice)
            delay(lfDelay)
            // Both flags are passed as false, so autoConnect and the USB tap-out option are never
            // requested from here.
            sendInitPackage(
                lfContext, false, false
            )
            delay(lfDelay)
            val response = readCommandApdu(
                lfContext.connectedDevice,
                lfContext.timeoutMs
            )
            // DESFire validation is tried only when the first command APDU has data, and its
            // Boolean result is not checked here.
            if (response.response?.isNotEmpty() == true) {
                desfireValidate(
                    lfContext.connectedDevice,
                    response.response!!,
                    lfContext.timeoutMs
                )
            }
            delay(lfDelay / 2)
            Log.d(
                this,
                "===== beginLF done",
                lfContext.connectedDevice
            )
        } catch (e: Exception) {
            // Errors are logged with their stack trace and rethrown unchanged, so the caller sees
            // the original exception.
            Log.d(
                this,
                "===== beginLF error = ${e.stackTraceToString()}",
                lfContext.connectedDevice
            )
            throw e
        }

    }

    /**
     * A new DFU service is built on every call and is not stored; the uuid must have been recorded
     * during scanning.
     */
    override suspend fun createDfuService(uuid: String): ISabreDfuDataService {
        val device = getNativeDiscoveredDevice(uuid)
        return SabreDfuDataService(
            bleCore, device
        )
    }

    /**
     * Creates and stores a framing exchanger without starting it or sending an init package; a
     * stored one for the uuid is replaced.
     */
    override fun framingInitExchangerService(uuid: String) {
        createCentralDataService(getNativeDiscoveredDevice(uuid)).run {
            framingExchangerService(uuid, this)
        }.also {
            mFramingService[uuid] = it
        }
    }

    override fun framingGetLfDelay(): Long = scanningLfDelay


    /**
     * Unlike the other overload, this one also starts the exchanger, sends the init package and
     * reads the first command APDU, storing it only if all of that completes.
     */
    override suspend fun framingInitExchangerService(
        manageContext: ManagementContext,
        retry: Int
    ) {
        val device = getNativeDiscoveredDevice(manageContext.uuid)
        val lfDelay = scanningLfDelay
        // One exchanger is created up front and reused by every retry attempt.
        createCentralDataService(device).let {
            framingExchangerService(manageContext.uuid, it)
        }.let { exchanger ->
            Log.d(this, "context = $manageContext")
            val apduContext = ApduContext(manageContext.cardTechnology, manageContext.cardType)
            val uuid = manageContext.uuid
            // Counts attempts of the retried block, across retries, for the check below.
            var count = 0
            ApduCommandHelper.retryWith(times = retry) {
                try {
                    count++
                    exchanger.startService()
                    delay(lfDelay)
                    // A failed init send throws, to request another attempt, only while count <=
                    // retry; e.g. with retry = 2, attempts 1 and 2 throw, but if a third attempt
                    // runs, a failed send no longer throws and the APDU read goes ahead.
                    if (!exchanger.sendInitPackage(
                            apduContext.getInitPackage(enableDESFire = manageContext.enableDesfire)
                        ) && count <= retry
                    ) throw Exception(
                        "need retry".also {
                            Log.d(
                                this,
                                "framingInitExchangerService == cannot send init package, throw exception for retry with count = $count"
                            )
                        }
                    )
                    delay(lfDelay)
                    exchanger.readCommandApdu()
                    delay(lfDelay / 2)
                } catch (e: Exception) {
                    // Any failure in an attempt stops the exchanger before rethrowing, so the next
                    // attempt starts it again from the stopped state.
                    exchanger.stopService()
                    throw e
                }
                // Reached only after the APDU read, so a failed set-up never replaces the stored
                // framing exchanger.
                mFramingService[uuid] = exchanger
            }
        }
    }

    /**
     * The send result is not checked, unlike sendInitPackage; 5000 is passed as the second
     * argument, which the uuid-only overload leaves out.
     */
    override suspend fun framingSendInitPackage(manageContext: ManagementContext) {
        val apduContext = ApduContext(manageContext.cardTechnology, manageContext.cardType)
        getFramingService(manageContext.uuid)
            .sendInitPackage(
                apduContext.getInitPackage(enableDESFire = manageContext.enableDesfire),
                5000
            )
    }

    /**
     * All framing calls below throw NotFoundExchanger when no framing exchanger was stored for the
     * uuid.
     */
    override suspend fun framingSendInitPackage(uuid: String, initPackage: ByteArray) {
        getFramingService(uuid).sendInitPackage(initPackage)
    }

    override suspend fun framingStartService(uuid: String) {
        getFramingService(uuid).startService()
    }

    override suspend fun framingReadCommandApdu(uuid: String, timeoutMs: Long) =
        getFramingService(uuid).readCommandApdu(timeoutMs)

    override suspend fun framingSendResponseApdu(uuid: String, responseApdu: ByteArray) {
        getFramingService(uuid).sendResponseApdu(responseApdu)
    }

    override suspend fun framingStopService(uuid: String) =
        getFramingService(uuid).stopService()

    /**
     * Anything other than exactly true, including null, is turned into a StartServiceError.
     */
    override suspend fun startService(uuid: String) {
        getExchangerService(uuid)
            .startService()
            .also {
                if (it != true)
                    throw ErrorDetailV2(
                        errorCode = ErrorCodeV2.StartServiceError,
                        message = "Cannot Start Service for uuid == $uuid"
                    )
            }
    }

    /**
     * The flag tells the caller whether the response came through the DESFire wrapper or the plain
     * AES exchanger.
     */
    override suspend fun readCommandApdu(uuid: String, timeoutMs: Long): BleResponseContext =
        getExchangerService(uuid).let {
            BleResponseContext(
                uuid, it is SabreDesfireExchangerService, it.readCommandApdu(timeoutMs)
            )
        }

    override suspend fun sendInitPackage(
        lfContext: LfRequestContext, autoConnect: Boolean, usbHandleTapOutInCentralMode: Boolean
    ) {
        // A missing technology falls back to Mifare and a missing card type to Lf.
        val technology = lfContext.cardTechnology ?: Technology.Mifare
        val cardType = lfContext.cardType ?: CardType.Lf
        val apduContext = ApduContext(technology, cardType)
        Log.v(
            this,
            "==== sendInitPackage context = $lfContext",
            lfContext.connectedDevice
        )
        // Card data must be set before getInitPackage builds the package from this context.
        apduContext.setCardData(lfContext.cardDataValue, lfContext.cardDataType)
        getExchangerService(lfContext.connectedDevice)
            .sendInitPackage(
                apduContext.getInitPackage(
                    autoConnect,
                    usbHandleTapOutInCentralMode,
                    lfContext.antiPassback?.toByte(),
                    lfContext.isUniversal,
                    validateDESFire(lfContext.enableDESFire)
                )
            ).also {
                // A false send result becomes a WriteDataError naming the device.
                if (!it)
                    throw ErrorDetailV2(
                        errorCode = ErrorCodeV2.WriteDataError,
                        message = "Cannot send init package for ${lfContext.connectedDevice}"
                    )
            }
    }

    /**
     * A false write result becomes a WriteDataError, so callers get an exception rather than a
     * Boolean.
     */
    override suspend fun sendResponseApdu(uuid: String, responseApdu: ByteArray) {
        getExchangerService(uuid).sendResponseApdu(responseApdu).also {
            if (!it)
                throw ErrorDetailV2(
                    errorCode = ErrorCodeV2.WriteDataError,
                    message = "Cannot Send cmd for uuid == $uuid"
                )
        }
    }


    /**
     * Configuring the scanning instance
     * ONLY INIT ONCE
     */
    override fun initialize(context: Application) {

        // A second call returns here and changes nothing, since the core is already set.
        mBleCore?.run {
            Log.d(this@ScanningServiceImpl, "scanningInstance(mBleCore) is exist =====")
            return
        }

        // Builds the adapter with fixed service, scan and characteristic identifiers; these
        // strings are passed through unchanged.
        val adapter = service(
            IBlueFalconAdapter::class,
            context = context,
            serviceCode = "7a420001-3285-3812-84f2-4524897cdcba",
            scanCode = "00001530-1212-EFDE-1523-785FEABCD123",
            characteristics = "3420d81a-af2c-11e5-bf7f-feff819cdc9f"
        )
        DesfireServiceManager.get.init(context)
        // The core is assigned last, so bleCore keeps throwing until the adapter and the DESFire
        // manager are both set up.
        mBleCore = BluetoothCore(adapter)

    }



    companion object {
        /**
         * The private constructor makes this lazily created object the only instance, so all
         * callers share the same maps and core.
         */
        val instance: ScanningServiceImpl by lazy { ScanningServiceImpl() }
    }
}
